/*
 * Sends a callback call request to a relay server over UDP and reports the outcome through a
 * CallResultListener. invite first makes sure a server address is cached, probing for a new one
 * when the cached one is missing or does not answer the probe. It then sends an INVITE with an
 * MD5-based auth token, resends until a TRYING with the same call id arrives, waits up to 15
 * seconds for a result line carrying that call id and answers it with ACK. mTurnAddress is the
 * only state kept between invites.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallbackInviter {
	/**
	 * Lowercase hex alphabet, indexed by each nibble in md5Hex.
	 */
	static final char[] HEX_DIGITS = new char[]{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	
	/**
	 * Cached server address; it is replaced only when a fresh probe returns an address.
	 */
	private String mTurnAddress = null;
	/**
	 * The hashed text is the user, the expiry time and the user reversed, so for user "ab" it is
	 * "ab" + expiry + "ba"; the expiry is also sent in clear text.
	 */
	private String buildAuth(String user) throws NoSuchAlgorithmException {
		// The auth token expires one day from now
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date expiredDate = calendar.getTime();
		// Locale.US fixes the digits and format whatever the device locale; the time uses the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String strExpiredDate = dateFormat.format(expiredDate);
		StringBuilder revUser = new StringBuilder();
		revUser.append(user);
		revUser.reverse();
		
		String auth;
		
		try {
			auth = md5Hex(user + strExpiredDate + revUser.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw e;
		}
		
		// Gives auth=<32 hex chars>;expired="yyyy-MM-dd HH:mm:ss", which invite then quotes again
		// under its own auth= key.
		return "auth=" + auth + ";expired=\"" + strExpiredDate + "\"";
	}
	
	private String md5Hex(String data) throws NoSuchAlgorithmException {
		byte[] hash;
		byte b;
		int i, j, len;
		char[] buff;
		// Uses the platform default charset, so non-ASCII users hash according to it.
		byte[] bs = data.getBytes();
		
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(bs);
		hash = md.digest();
		
		len = hash.length * 2;
		buff = new char[len];

		for (i = j = 0; i < hash.length; i++) {
			b = hash[i];
			// b is signed, so >>> on the promoted int leaves high bits set for bytes of 0x80 and
			// up; the & 0xf mask keeps only the high nibble, e.g. 0xA7 yields 'a' then '7'.
			buff[j++] = HEX_DIGITS[b >>> 4 & 0xf];
			buff[j++] = HEX_DIGITS[b & 0xf];
		}
		
		return new String(buff);
	}

	/**
	 * Returns true only after a matching result has been passed to l and acknowledged; other
	 * failures report result 3 to l before returning false, except a hash failure or
	 * SocketException, which return false silently.
	 */
	public boolean invite(String user, String ua, CallResultListener l, String callee, String env) {
		VoipLog.debug("VOIPENGINE", "CallbackInviter request invite  user : " + user + "ua : " + ua + ", callee : " + callee + ", env : " + env);
		// The cached address is re-probed on every invite, and a null probe result counts as
		// unreachable.
		if (mTurnAddress == null || mTurnAddress.isEmpty() || (new CodecManager(mTurnAddress).probe(true)) == null) {
			if (DebugLog.enabled) {
				DebugLog.log("CallbackInviter.invite", "mTurnAddress will change:old mTurnAddress=" + mTurnAddress);
			}
			
			if (mTurnAddress != null && !mTurnAddress.isEmpty()) {
				VoipLog.info("VOIPENGINE", String.format("touch to turn server %s timeout, reselect edge.", mTurnAddress));
			}
			// The no-argument probe supplies a replacement address; null ends the invite with code
			// 700.
			InetAddress addr = new CodecManager().probe(true);
			
			if (addr == null) {
				if (DebugLog.enabled) {
					DebugLog.print("CallbackInviter mTurnAddress get failed");
				}
				VoipLog.info("VOIPENGINE", "can't touch any turn server");
				l.onResult(3, 700, "connect to turn server timeout", null);
				return false;
			}
			
			VoipLog.info("VOIPENGINE", "reselect edge server " + addr.getHostAddress());
			
			if (!addr.getHostAddress().equals(mTurnAddress)) {
				mTurnAddress = addr.getHostAddress();
			}
			
			if (DebugLog.enabled) {
				DebugLog.log("CallbackInviter", "new mTurnAddress:" + mTurnAddress);
			}
		}
		InetSocketAddress svraddr = new InetSocketAddress(mTurnAddress, com.fenritro.voip.VoipDebugConfig.getCallbackPort());
		
		String auth;
		
		try {
			auth = buildAuth(user);
		} catch (NoSuchAlgorithmException e) {
			VoipLog.error("VOIPENGINE", "CallbackInviter calc auth failed, error:" + e.getMessage());
			return false;
		}
		
		// A fresh id per invite; both TRYING and the result must echo it exactly or they are
		// ignored.
		String callId = UUID.randomUUID().toString();
		// Values are inserted as they are, with no escaping, as ;-separated key=value pairs.
		String request = "INVITE;from=" + user + ";to=" + callee + ";auth=\"" + auth + "\";call-id=" + callId;
		request += (";ua=" + ua + ";env=" + env);
		
		String tryingResponse = "TRYING;call-id=" + callId;
		VoipLog.debug("VOIPENGINE", "CallbackInviter make requst: " + request);
		byte[] data = request.getBytes();
		
		try {
			int tryingCnt = 5;
			boolean gotTrying = false;
			DatagramSocket svrsock = new DatagramSocket();
			// Each attempt waits 2 seconds, so five attempts take about 10 seconds before giving
			// up.
			svrsock.setSoTimeout(2000);
			svrsock.connect(svraddr);
			DatagramPacket packet = new DatagramPacket(data, data.length);
			// Replies longer than 512 bytes are cut off by receive.
			byte[] recvData = new byte[512];
			DatagramPacket recvPacket = new DatagramPacket(recvData, recvData.length);
			
			// Resend the invite until the server answers with TRYING
			for (int i = 0; i < tryingCnt; i++) {
				try {
					svrsock.send(packet);
					
					// A timeout throws and leads to the next resend; a reply that is not exactly
					// the TRYING string also leads to a resend.
					svrsock.receive(recvPacket);
					String response = new String(recvPacket.getData(), 0, recvPacket.getLength());
					
					if (response.equals(tryingResponse)) {
						gotTrying = true;
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					
					continue;
				}
			}
			
			if (!gotTrying) {
				VoipLog.debug("VOIPENGINE", "CallbackInviter recv trying failed");
				svrsock.close();
				l.onResult(3, 408, "wait for trying timeout", null);
				return false;
			}
			
			int timeElapsed = 0;
			long startTime = System.currentTimeMillis();
			int timeoutMSec = 15000;
			Pattern inviterPat = Pattern.compile("result=(true|false);reason=([a-zA-Z0-9 ]+);code=(\\d+);call-id=([a-zA-Z0-9\\-]+)");
			
			// Elapsed time is measured from one start, so non-matching packets do not extend the
			// 15-second window.
			while (timeElapsed <= timeoutMSec) {
				try {
					svrsock.setSoTimeout(timeoutMSec - timeElapsed);
					svrsock.receive(recvPacket);
				} catch (SocketException e1) {
					e1.printStackTrace();
					// Caught ahead of IOException because SocketException is its subclass.
					timeElapsed = (int)(System.currentTimeMillis() - startTime);
					
					continue;
				} catch (IOException e1) {
					e1.printStackTrace();
					timeElapsed = (int)(System.currentTimeMillis() - startTime);
					
					continue;
				}
				
				try{
					String response = new String(recvPacket.getData(), 0, recvPacket.getLength());
					VoipLog.debug("VOIPENGINE", "CallbackInviter get result:" + response);
					String addition = null;
					// For "result=true;reason=OK;code=200;call-id=X\r\nmore", addition becomes
					// "more" and only the first line is matched.
					int p = response.indexOf("\r\n");

					// Anything after the first line is passed on as additional data
					if (p != -1) {
						addition = response.substring(p + 2);
						response = response.substring(0, p);
					}

					// The reason group allows only letters, digits and spaces, so other reasons
					// make the line fail to match and waiting goes on.
					Matcher inviterMat = inviterPat.matcher(response);

					if (inviterMat.find() && inviterMat.groupCount() == 4) {
						// Results for other call ids are skipped and waiting continues.
						if (inviterMat.group(4).equals(callId)) {
							boolean iresult = inviterMat.group(1).equals("true");
							String reason = inviterMat.group(2), code = inviterMat.group(3);;

							// true maps to result 2 and false to 3.
							l.onResult(iresult ? 2 : 3, Integer.parseInt(code), reason, addition);
							// The ACK is sent once, without waiting for any reply.
							data = ("ACK;call-id=" + callId).getBytes();
							svrsock.send(new DatagramPacket(data, data.length));
							svrsock.close();

							return true;
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				finally{
					// Runs after every received packet, matched or not, so the loop's time check
					// stays current.
					timeElapsed = (int)(System.currentTimeMillis() - startTime);
				}
			}
			
			VoipLog.debug("VOIPENGINE", "CallbackInviter wait for result timeout");
			l.onResult(3, 408, "wait for result timeout", null);
			svrsock.close();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
