/*
 * Opens a named resource from the classpath root as a stream, by prefixing a slash to the name.
 */
package com.daltedex.fenritro.sms.util;

import java.io.InputStream;

public class FileUtil {
    public static InputStream loadModelFile (String fileName){
        return FileUtil.class.getResourceAsStream("/" + fileName);
    }
}
