/*
 * Names cache files by the lowercase hex MD5 of the URL's bytes in the platform charset, through
 * one shared instance.
 */
package framework.image;

/**
 * 缓存文件名：地址的 MD5
 */
public final class NameGeneratorHolder implements FileNameGenerator {
	private static final FileNameGenerator INSTANCE = new NameGeneratorHolder();

	public static FileNameGenerator getInstance() {
		return INSTANCE;
	}

	@Override
	public String generate(String url) {
		return FileChecksum.md5(url.getBytes());
	}
}
