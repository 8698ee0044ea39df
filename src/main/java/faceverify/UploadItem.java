package faceverify;

import java.util.Map;

public class UploadItem {
    public String fileKey;
    public String filePath;
    public String alternateKey;
    public byte[] data;
    public boolean fromFile;
    public boolean evidence;
    public Map<String, String> uuidMeta;
}
