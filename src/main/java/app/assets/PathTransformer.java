/*
 * Declares a single mapping from one string key to another string.
 */
package app.assets;

/**
 * 路径转换器接口
 * 将传入的字符串转换为另一字符串
 */
public interface PathTransformer {
    String transform(String urlKey);
}
