/*
 * Holds the FileProvider authority: a fixed identifier formatted with a ".fileprovider" suffix.
 */
package app.download.update;

public class FileProviderConfig {
    public static String placeholder = "";
    public static String fileProviderAuthority = String.format("%1$s.fileprovider",
            "com.synevia.wzking");
}
