package unnamed;

import java.io.File;

/**
 * 本地目录与文件（同 FileUtils）
 */
public class FileUtil {
    public static final String VOICE_DIR = "voice";
    public static final String DIR_VIDEO = "video";

    public static File getDirectory(String name) {
        return FileUtils.getDirectory(name);
    }

    public static File getFile(String dir, String name) {
        return new File(getDirectory(dir), name);
    }

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }
}
