/*
 * Declares ways to derive image URLs from one source URL: unchanged, with width, height and
 * format, with size and quality percentages, cropped, or low quality.
 */
package app.assets;

/**
 * 图片URL构建器接口
 * 根据不同场景从原始URL生成特定规格的图片URL
 */
public interface ImageUrlBuilder {
    String toOriginalUrl(String originalUrl);
    String toFormattedUrl(String originalUrl, int width, int height, String format);
    String toSizedUrl(String originalUrl, int sizePct, int qualityPct);
    String toCroppedUrl(String originalUrl);
    String toLowQualityUrl(String originalUrl);
}
