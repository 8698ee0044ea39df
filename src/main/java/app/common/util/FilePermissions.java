package app.common.util;

import java.io.IOException;

public class FilePermissions {

    public static boolean changeFileMode(int mode, String filePath) {
        // Pass arguments separately so paths containing spaces stay a single argument.
        String[] command = {"chmod", String.valueOf(mode), String.valueOf(filePath)};
        Runtime runtime = Runtime.getRuntime();
        try {
            // Returns true once the process starts; the chmod exit status is not waited for or
            // checked.
            runtime.exec(command);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
