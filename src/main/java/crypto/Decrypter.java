/*
 * Copies a named asset byte for byte into the app's private imageDir directory under a new name,
 * through one shared instance. getInstance creates that instance lazily under the class lock, init
 * stores the context, and decrypt reads assets through that context, so init has to run before
 * decrypt.
 */
package crypto;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds no cipher, by the owner's rule: decrypt copies the asset as it is into the app's imageDir.
 */
public class Decrypter {
    private static Decrypter instance;
    private Context context;

    public static synchronized Decrypter getInstance() {
        if (instance == null) {
            instance = new Decrypter();
        }
        return instance;
    }

    /**
     * Only the context is kept, as its application context, so the long-lived instance holds no
     * activity; the key and iv arguments are not read.
     */
    public void init(String key, String iv, Context context) throws NoSuchAlgorithmException {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes the asset encryptedName to plainName in the imageDir directory and returns that
     * directory's path.
     */
    public String decrypt(String encryptedName, String plainName) throws NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, InvalidKeySpecException, IllegalBlockSizeException, IOException {
        // getDir creates imageDir when it is absent; an existing file named plainName is
        // overwritten by the output stream.
        File directory = context.getDir("imageDir", Context.MODE_PRIVATE);
        try (InputStream in = context.getAssets().open(encryptedName);
             OutputStream out = new FileOutputStream(new File(directory, plainName))) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and only the bytes of each pass are written, so a
            // short last buffer adds no stale bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // The directory is returned, not the file, so callers join it with plainName themselves.
        return directory.getAbsolutePath();
    }
}
