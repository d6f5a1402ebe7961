// Stand-in for Luban (image compression): decides per path whether Luban compresses the image.
package top.zibin.luban;

public interface CompressionPredicate {
    /** @return true to compress the image at path, false to hand the original file back. */
    boolean apply(String path);
}
