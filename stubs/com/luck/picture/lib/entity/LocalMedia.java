// Stand-in for PictureSelector 2.x's LocalMedia (a picked photo or video), not served at this API; called members only.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String fileName;
    private String mimeType;
    private long duration;
    private int width;
    private int height;
    private int cropImageWidth;
    private int cropImageHeight;
    private int position;
    private boolean compressed;
    private boolean cut;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getOriginalPath() { return originalPath; }
    public String getCompressPath() { return compressPath; }
    public String getCutPath() { return cutPath; }
    public String getFileName() { return fileName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getCropImageWidth() { return cropImageWidth; }
    public int getCropImageHeight() { return cropImageHeight; }
    public void setPosition(int position) { this.position = position; }
    public boolean isCompressed() { return compressed; }
    public boolean isCut() { return cut; }
}
