/*
 * Loads a classifier model from a packaged resource. getRawModel calls getModelBytes, which
 * decrypts the file with AES/CFB under an MD5-derived key, gunzips it, and deshuffles the bytes.
 * loadModelFromBytes then checks the first line against the version for the requested SMSModelType
 * and returns the other lines. getModel splits each line into string tokens, and transModel turns
 * token rows into scaled doubles. Each getModel call reads and decrypts the file again, since
 * nothing is cached.
 */
package com.daltedex.fenritro.sms.util;

import com.daltedex.fenritro.sms.datastruct.SMSModelType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SMSModelUtil {
   /**
    * The first loop only sums lengths, through its update clause. The second copies the arrays end
    * to end in list order. An empty list gives an empty array.
    */
   public static byte[] convertBytes(List bytesList) {
      int length = 0;

      byte[] temp;
      for(Iterator fPos = bytesList.iterator(); fPos.hasNext(); length += temp.length) {
         temp = (byte[])fPos.next();
      }

      temp = new byte[length];
      int offset = 0;

      for(int i = 0; i < bytesList.size(); ++i) {
         System.arraycopy(bytesList.get(i), 0, temp, offset, ((byte[])bytesList.get(i)).length);
         offset += ((byte[])bytesList.get(i)).length;
      }

      return temp;
   }

   /**
    * Every 1024-byte read goes through its own doFinal, and each call restarts from the same IV.
    * The file therefore has to be made of independently encrypted 1024-byte chunks. CFB with
    * NoPadding keeps each output chunk the same length as its input.
    */
   private static List decrypt(String srcFile, String algorithm, String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      List original = new ArrayList();
      BufferedInputStream inBS = new BufferedInputStream(FileUtil.loadModelFile(srcFile));
      Cipher cipher = Cipher.getInstance(algorithm);
      byte[] blockByte = new byte[]{(byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)6, (byte)7, (byte)8, (byte)8, (byte)7, (byte)6, (byte)5, (byte)4, (byte)3, (byte)2, (byte)1};
      IvParameterSpec iv = new IvParameterSpec(blockByte);
      SecretKey key = generateKey(password);
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, key, iv);
      byte[] buf = new byte[1024];

      int length;
      while((length = inBS.read(buf, 0, 1024)) > 0) {
         byte[] bufD;
         if(length != 1024) {
            bufD = new byte[length];
            System.arraycopy(buf, 0, bufD, 0, length);
         } else {
            // buf can be passed directly because doFinal returns its output in a new array, and
            // the next read overwrites buf only after that.
            bufD = buf;
         }

         byte[] decode = cipher.doFinal(bufD);
         original.add(decode);
      }

      inBS.close();
      return original;
   }

   /**
    * MPack counts the full blocks before the last block, which is kept. Reversing the whole prefix
    * and then each block reverses the block order while keeping the bytes within each block. For
    * length 2500, MPack is 2, the two 1024-byte blocks swap, and bytes 2048 to 2499 stay. For
    * length 2048, MPack is 1, block 0 is reversed twice, and the data is unchanged.
    */
   public static byte[] deshuffle(List fileByteList) {
      byte[] bytesArray = convertBytes(fileByteList);
      int MPack = (bytesArray.length - 1) / 1024;
      reverseArray(bytesArray, 0, 1024 * MPack);

      for(int i = 0; i < MPack; ++i) {
         reverseArray(bytesArray, i * 1024, (i + 1) * 1024);
      }

      return bytesArray;
   }

   /**
    * MD5 yields 16 bytes, which makes a 128-bit AES key. getBytes uses the platform default
    * charset, so the same non-ASCII seed can give different keys.
    */
   public static SecretKey generateKey(String seed) throws NoSuchAlgorithmException {
      MessageDigest keyGenerator = MessageDigest.getInstance("MD5");
      byte[] seedBytes = seed.getBytes();
      keyGenerator.update(seedBytes, 0, seedBytes.length);
      byte[] key = keyGenerator.digest();
      return new SecretKeySpec(key, "AES");
   }

   /**
    * Lines under two characters are skipped. A line starting with "[" loses its first and last
    * characters and is split on commas, where StringTokenizer drops empty tokens. Other lines are
    * split on ": ". Each kept line becomes one list of strings, and the nested loops exit only
    * through the return.
    */
   public static List getModel(SMSModelType smsModelType) throws SMSModelLoadException {
      List rawModel = getRawModel(smsModelType);
      List model = new ArrayList();
      Iterator iterator = rawModel.iterator();

      while(true) {
         while(true) {
            String line;
            do {
               if(!iterator.hasNext()) {
                  return model;
               }

               line = (String)iterator.next();
            } while(line.length() < 2);

            List prob = new ArrayList();
            if(line.startsWith("[")) {
               line = line.substring(1, line.length() - 1);
               StringTokenizer tokenizer = new StringTokenizer(line, ",");

               while(tokenizer.hasMoreTokens()) {
                  prob.add(tokenizer.nextToken());
               }
            } else {
               String[] token = line.split(": ");

               for(String s : token) {
                  prob.add(s);
               }
            }

            model.add(prob);
         }
      }
   }

   /**
    * The order reverses how the file was packed: decrypt, then gunzip, then deshuffle. Every
    * failure type becomes the same SMSModelLoadException, and the cause is not kept.
    */
   public static byte[] getModelBytes(String srcFile) throws SMSModelLoadException {
      try {
         List bytesList = decrypt(srcFile, "AES/CFB/NoPadding", "MODEL_PASSWORD_PLACEHOLDER");
         bytesList = unzip(convertBytes(bytesList));
         byte[] modelBytes = deshuffle(bytesList);
         return modelBytes;
      } catch (InvalidKeyException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (NoSuchAlgorithmException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (NoSuchPaddingException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (InvalidAlgorithmParameterException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (IllegalBlockSizeException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (BadPaddingException e) {
         throw new SMSModelLoadException("load model failed");
      } catch (IOException e) {
         throw new SMSModelLoadException("load model failed");
      }
   }

   /**
    * The expected version comes from SMSModelVersionUtil. A null or unsupported type expects
    * INVALID_MODEL's string.
    */
   public static List getRawModel(SMSModelType smsModelType) throws SMSModelLoadException {
      try {
         byte[] bytes = getModelBytes("res/model/model_encrypt");
         return loadModelFromBytes(bytes, SMSModelVersionUtil.getSMSmodelVersion(smsModelType));
      } catch (IOException e) {
         throw new SMSModelLoadException("load model failed");
      }
   }

   /**
    * The header line must equal desiredVersion exactly. Lines are decoded with the platform
    * default charset.
    */
   private static List loadModelFromBytes(byte[] bytes, String desiredVersion) throws SMSModelLoadException, IOException {
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
      BufferedReader in = new BufferedReader(new InputStreamReader(byteArrayInputStream));
      String version = in.readLine();
      if(version != null && version.equals(desiredVersion)) {
         List model = new ArrayList();

         String s;
         while((s = in.readLine()) != null) {
            model.add(s);
         }

         in.close();
         if(model.size() < 1) {
            throw new SMSModelLoadException("empty model");
         } else {
            return model;
         }
      } else {
         in.close();
         throw new SMSModelLoadException("wrong model type");
      }
   }

   /**
    * Reverses the range from fPos inclusive to bPos exclusive in place. For an odd-length range,
    * the middle byte stays.
    */
   private static void reverseArray(byte[] bytesArray, int fPos, int bPos) {
      for(int i = 0; i < (bPos - fPos) / 2; ++i) {
         byte temp = bytesArray[fPos + i];
         bytesArray[fPos + i] = bytesArray[bPos - 1 - i];
         bytesArray[bPos - 1 - i] = temp;
      }

   }

   /**
    * Row 0 is skipped, and rows 1 to length-1 are converted, so length must not exceed
    * model.size(). Each token is parsed as an int, negated and divided by 10000, so "2500" becomes
    * -0.25.
    */
   public static List transModel(List model, int length) {
      List temp = new ArrayList();

      for(int i = 1; i < length; ++i) {
         List prob = new ArrayList();

         for(int j = 0; j < ((List)model.get(i)).size(); ++j) {
            prob.add(Double.valueOf(Integer.parseInt((String)((List)model.get(i)).get(j)) * -1 / 10000.0D));
         }

         temp.add(prob);
      }

      return temp;
   }

   /**
    * Reads the gzip stream into chunks of exactly the length read, each at most 1024 bytes.
    */
   private static List unzip(byte[] byteArray) throws IOException {
      List byteList = new ArrayList();
      ByteArrayInputStream byContent = new ByteArrayInputStream(byteArray);
      GZIPInputStream uncompress = new GZIPInputStream(byContent);
      byte[] buf = new byte[1024];

      int length;
      while((length = uncompress.read(buf, 0, 1024)) > 0) {
         byte[] caBuf = new byte[length];
         System.arraycopy(buf, 0, caBuf, 0, length);
         byteList.add(caBuf);
      }

      return byteList;
   }
}
