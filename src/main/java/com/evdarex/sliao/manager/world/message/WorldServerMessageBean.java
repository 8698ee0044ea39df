/*
 * Holds one world-server message as plain data: a top-level sequence, a recall flag, and a
 * ContentBean carrying the message header and a MsgBody list. Each MsgBody pairs a MsgType string
 * with a MsgContent that collects the fields of every element kind in a single class, so which
 * fields matter depends on the type. WorldMessage reads these beans only through their getters,
 * switching on the MsgType constants and the ImageInfo type codes to classify the message and
 * build its elements. The nested classes carry @Keep, which stops code shrinking from removing or
 * renaming them or their members.
 */
package com.evdarex.sliao.manager.world.message;

import androidx.annotation.Keep;

import java.util.List;

public class WorldServerMessageBean {

    /**
     * Written through setSeq. WorldMessage takes its id and sequence from content.MsgSeq instead.
     */
    public long seq;
    /**
     * WorldMessage calls getContent() without a null check in nearly every getter, so this must be
     * set before a bean is wrapped and read.
     */
    public ContentBean content;
    /**
     * Defaults to false. When it is true, WorldMessage.getStatus reports the message as locally
     * revoked.
     */
    public boolean recalled;

    public ContentBean getContent() {
        return content;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    @Keep
    public static class ContentBean {

        private String CallbackCommand;
        /**
         * May be null; WorldMessage.getCloudCustomData turns null into an empty string.
         */
        private String CloudCustomData;
        /**
         * The sender account string, returned unchanged by WorldMessage.getSender.
         */
        private String From_Account;
        /**
         * Returned as-is by WorldMessage.getGroupID.
         */
        private String GroupId;
        /**
         * Feeds both WorldMessage.getMsgID, as decimal text, and getSeq, as a number.
         */
        private long MsgSeq;
        /**
         * Passed through unchanged as WorldMessage's timestamp.
         */
        private long MsgTime;
        private int OnlineOnlyFlag;
        private String Operator_Account;
        /**
         * Returned unchanged by WorldMessage.getRandom.
         */
        private long Random;
        /**
         * The ordered element list. WorldMessage reads entries by position and classifies the
         * message by entry 0, so the list must be non-null. An empty list gives no elements and
         * the type V2TIM_ELEM_TYPE_NONE.
         */
        private List<MsgBody> MsgBody;

        public String getCallbackCommand() {
            return CallbackCommand;
        }

        public String getCloudCustomData() {
            return CloudCustomData;
        }

        public String getFrom_Account() {
            return From_Account;
        }

        public String getGroupId() {
            return GroupId;
        }

        public long getMsgSeq() {
            return MsgSeq;
        }

        public long getMsgTime() {
            return MsgTime;
        }

        public int getOnlineOnlyFlag() {
            return OnlineOnlyFlag;
        }

        public String getOperator_Account() {
            return Operator_Account;
        }

        public long getRandom() {
            return Random;
        }

        public List<MsgBody> getMsgBody() {
            return MsgBody;
        }

        public void setCallbackCommand(String CallbackCommand) {
            this.CallbackCommand = CallbackCommand;
        }

        public void setCloudCustomData(String CloudCustomData) {
            this.CloudCustomData = CloudCustomData;
        }

        public void setFrom_Account(String From_Account) {
            this.From_Account = From_Account;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

        public void setMsgSeq(long MsgSeq) {
            this.MsgSeq = MsgSeq;
        }

        public void setMsgTime(long MsgTime) {
            this.MsgTime = MsgTime;
        }

        public void setOnlineOnlyFlag(int OnlineOnlyFlag) {
            this.OnlineOnlyFlag = OnlineOnlyFlag;
        }

        public void setOperator_Account(String Operator_Account) {
            this.Operator_Account = Operator_Account;
        }

        public void setRandom(long Random) {
            this.Random = Random;
        }

        public void setMsgBody(List<MsgBody> MsgBody) {
            this.MsgBody = MsgBody;
        }

        /**
         * One element of a message. MsgType decides which MsgContent fields are filled and which
         * of them WorldMessage reads.
         */
        @Keep
        public static class MsgBody {
            /**
             * WorldMessage matches MsgType against these names with a String switch, which
             * compares by equals. Any other value yields a null element and type NONE.
             */
            public static final String MSG_TYPE_TEXT = "TIMTextElem";
            public static final String MSG_TYPE_CUSTOM = "TIMCustomElem";
            public static final String MSG_TYPE_IMAGE = "TIMImageElem";
            public static final String MSG_TYPE_SOUND = "TIMSoundElem";
            /**
             * WorldMessage maps this one to the video element type, not to the file type.
             */
            public static final String MSG_TYPE_VIDEO_FILE = "TIMVideoFileElem";
            public static final String MSG_TYPE_FILE = "TIMFileElem";
            public static final String MSG_TYPE_LOCATION = "TIMLocationElem";
            public static final String MSG_TYPE_FACE = "TIMFaceElem";

            /**
             * Holds the data for this element. Every getElem branch reads it without a null check.
             */
            private MsgContent MsgContent;
            /**
             * Used directly as the switch key in WorldMessage.getElem and getElemType, so it must
             * be non-null for either to work.
             */
            private String MsgType;

            public MsgContent getMsgContent() {
                return MsgContent;
            }

            public String getMsgType() {
                return MsgType;
            }

            public void setMsgContent(MsgContent MsgContent) {
                this.MsgContent = MsgContent;
            }

            public void setMsgType(String MsgType) {
                this.MsgType = MsgType;
            }

            /**
             * The union of the fields used by every element kind. Only those for the enclosing
             * MsgType are read; any left unset keep Java defaults (null, 0 or 0.0).
             */
            @Keep
            public static class MsgContent {

                /**
                 * Shared by two kinds: the custom case uses it as the description and the location
                 * case as the place text.
                 */
                private String Desc;
                /**
                 * Shared by sound and file elements; video uses VideoDownloadFlag and
                 * ThumbDownloadFlag instead.
                 */
                private int Download_Flag;
                private String Ext;
                /**
                 * Read only for sound elements; file elements take their size from FileSize.
                 */
                private int Size;
                /**
                 * Source URL for sound and file elements. WorldMessage also derives each element's
                 * UUID from it with StringHelper.toUuid.
                 */
                private String Url;

                // 图片
                private String UUID;
                private int ImageFormat;
                /**
                 * Each entry becomes one ImageElemItem, in the same order. WorldMessage loops over
                 * this without a null check, so an image body needs a non-null list; an empty list
                 * yields an image element with no items.
                 */
                private List<ImageInfo> ImageInfoArray;

                // 文本
                private String Text;

                //发送定制消息（自定义消息）
                private String Data;

                //声音
                private int Second;

                //视频
                private String VideoFormat;
                /**
                 * The video fields reach MessageVideoElem in the order size, seconds, download
                 * flag and URL, and VideoUrl also yields the video UUID.
                 */
                private int VideoSecond;
                private int VideoSize;
                private int VideoDownloadFlag;
                private String VideoUrl;

                /**
                 * Thumbnail counterparts of the video fields. ThumbUrl yields the thumbnail UUID,
                 * and the width and height travel with it into MessageVideoElem.
                 */
                private int ThumbDownloadFlag;
                private String ThumbFormat;
                private int ThumbHeight;
                private int ThumbSize;
                private String ThumbUrl;
                private int ThumbWidth;

                // 文件
                private String FileName;
                /**
                 * Read in place of Size for file elements, alongside FileName.
                 */
                private int FileSize;

                // 定位
                private double Latitude;
                /**
                 * Passed with Latitude and Desc to the location element as it is, with no range
                 * check here.
                 */
                private double Longitude;

                // 表情
                private int Index;
                public String getDesc() {
                    return Desc;
                }

                public int getDownload_Flag() {
                    return Download_Flag;
                }

                public String getExt() {
                    return Ext;
                }

                public int getSize() {
                    return Size;
                }

                public String getUrl() {
                    return Url;
                }

                public void setDesc(String Desc) {
                    this.Desc = Desc;
                }

                public void setDownload_Flag(int Download_Flag) {
                    this.Download_Flag = Download_Flag;
                }

                public void setExt(String Ext) {
                    this.Ext = Ext;
                }

                public void setSize(int Size) {
                    this.Size = Size;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getUUID() {
                    return UUID;
                }

                public int getImageFormat() {
                    return ImageFormat;
                }

                public List<ImageInfo> getImageInfoArray() {
                    return ImageInfoArray;
                }

                public String getText() {
                    return Text;
                }

                public String getData() {
                    return Data;
                }

                public int getSecond() {
                    return Second;
                }

                public String getVideoFormat() {
                    return VideoFormat;
                }

                public int getVideoSecond() {
                    return VideoSecond;
                }

                public int getVideoSize() {
                    return VideoSize;
                }

                public int getVideoDownloadFlag() {
                    return VideoDownloadFlag;
                }

                public String getVideoUrl() {
                    return VideoUrl;
                }

                public int getThumbDownloadFlag() {
                    return ThumbDownloadFlag;
                }

                public String getThumbFormat() {
                    return ThumbFormat;
                }

                public int getThumbHeight() {
                    return ThumbHeight;
                }

                public int getThumbSize() {
                    return ThumbSize;
                }

                public String getThumbUrl() {
                    return ThumbUrl;
                }

                public int getThumbWidth() {
                    return ThumbWidth;
                }

                public String getFileName() {
                    return FileName;
                }

                public int getFileSize() {
                    return FileSize;
                }

                public double getLatitude() {
                    return Latitude;
                }

                public double getLongitude() {
                    return Longitude;
                }

                public int getIndex() {
                    return Index;
                }

                public void setUUID(String UUID) {
                    this.UUID = UUID;
                }

                public void setImageFormat(int ImageFormat) {
                    this.ImageFormat = ImageFormat;
                }

                public void setImageInfoArray(List<ImageInfo> ImageInfoArray) {
                    this.ImageInfoArray = ImageInfoArray;
                }

                public void setText(String Text) {
                    this.Text = Text;
                }

                public void setData(String Data) {
                    this.Data = Data;
                }

                public void setSecond(int Second) {
                    this.Second = Second;
                }

                public void setVideoFormat(String VideoFormat) {
                    this.VideoFormat = VideoFormat;
                }

                public void setVideoSecond(int VideoSecond) {
                    this.VideoSecond = VideoSecond;
                }

                public void setVideoSize(int VideoSize) {
                    this.VideoSize = VideoSize;
                }

                public void setVideoDownloadFlag(int VideoDownloadFlag) {
                    this.VideoDownloadFlag = VideoDownloadFlag;
                }

                public void setVideoUrl(String VideoUrl) {
                    this.VideoUrl = VideoUrl;
                }

                public void setThumbDownloadFlag(int ThumbDownloadFlag) {
                    this.ThumbDownloadFlag = ThumbDownloadFlag;
                }

                public void setThumbFormat(String ThumbFormat) {
                    this.ThumbFormat = ThumbFormat;
                }

                public void setThumbHeight(int ThumbHeight) {
                    this.ThumbHeight = ThumbHeight;
                }

                public void setThumbSize(int ThumbSize) {
                    this.ThumbSize = ThumbSize;
                }

                public void setThumbUrl(String ThumbUrl) {
                    this.ThumbUrl = ThumbUrl;
                }

                public void setThumbWidth(int ThumbWidth) {
                    this.ThumbWidth = ThumbWidth;
                }

                public void setFileName(String FileName) {
                    this.FileName = FileName;
                }

                public void setFileSize(int FileSize) {
                    this.FileSize = FileSize;
                }

                public void setLatitude(double Latitude) {
                    this.Latitude = Latitude;
                }

                public void setLongitude(double Longitude) {
                    this.Longitude = Longitude;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }
        /**
         * One size variant of an image, with its own URL, dimensions, size and type code.
         * WorldMessage turns each variant into one ImageElemItem.
         */
        @Keep
                public static class ImageInfo {
                    /**
                     * Type codes WorldMessage recognises: 1 is origin, 2 is large and 3 is thumb.
                     * Any other value is handled like TYPE_ORIGIN.
                     */
                    public static final int TYPE_ORIGIN = 1;
                    public static final int TYPE_LARGE = 2;
                    public static final int TYPE_THUMB = 3;

                    private int Height;
                    private int Size;
                    private int Type;
                    /**
                     * Used both as the item's download URL and, through StringHelper.toUuid, as
                     * the source of its UUID.
                     */
                    private String URL;
                    private int Width;

                    public int getHeight() {
                        return Height;
                    }

                    public int getSize() {
                        return Size;
                    }

                    public int getType() {
                        return Type;
                    }

                    public String getURL() {
                        return URL;
                    }

                    public int getWidth() {
                        return Width;
                    }

                    public void setHeight(int Height) {
                        this.Height = Height;
                    }

                    public void setSize(int Size) {
                        this.Size = Size;
                    }

                    public void setType(int Type) {
                        this.Type = Type;
                    }

                    public void setURL(String URL) {
                        this.URL = URL;
                    }

                    public void setWidth(int Width) {
                        this.Width = Width;
                    }
                }
            }
        }
    }
}
