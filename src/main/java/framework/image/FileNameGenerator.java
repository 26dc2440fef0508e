/*
 * Maps a URL to the file name under which its image is cached.
 */
package framework.image;

/**
 * 由地址得到缓存文件名
 */
public interface FileNameGenerator {
	String generate(String url);
}
