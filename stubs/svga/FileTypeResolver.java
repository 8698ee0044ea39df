// Stand-in for the SVGA player's cache-key helper under a renamed name (SVGAPlayer is not served): the key of a file is the MD5 of its path.
package svga;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileTypeResolver {

    public static final FileTypeResolver INSTANCE = new FileTypeResolver();

    private FileTypeResolver() {
    }

    public String resolve(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
