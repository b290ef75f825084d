package com.rm.bus100.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses and decompresses whole byte arrays with Deflater/Inflater, moving output through a 1
 * KB buffer.
 */
public class CompressionUtil {

	private static final int BUFFER_SIZE = 1024;

	/**
	 * 压缩字节数组
	 * 
	 * @param data
	 *            需要压缩的数组
	 * @param level
	 *            压缩级别
	 * @return 压缩后的数组
	 * @throws IOException
	 */
	public static byte[] compress(byte[] data, Level level) throws IOException {
		Deflater deflater = new Deflater();

		// 设置压缩级别
		deflater.setLevel(level.getLevel());

		// 输入源数据
		deflater.setInput(data);

		// 创建输出目标数组
		ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);

		// 完成压缩
		deflater.finish();

		// 压缩数据
		byte[] buffer = new byte[BUFFER_SIZE];

		// This loop depends on finish() having been called above; without it finished() never
		// becomes true.
		while (!deflater.finished()) {
			int count = deflater.deflate(buffer);
			os.write(buffer, 0, count);
		}

		deflater.end();

		// 获取压缩后的字节数组
		byte[] output = os.toByteArray();

		os.close();

		return output;
	}

	/**
	 * 解压缩字节数组
	 * 
	 * @param data
	 *            需要解压缩的数组
	 * 
	 * @return 解压缩后的字节数组
	 * @throws IOException
	 * @throws DataFormatException
	 */
	public static byte[] decompress(byte[] data) throws IOException,
			DataFormatException {
		// Expects a complete zlib stream like the one compress() writes; the loop below runs until
		// that stream's end is reached, and incomplete input raises DataFormatException.
		Inflater inflater = new Inflater();

		inflater.setInput(data);

		// 创建解压缩目标数组
		ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);

		// 解压缩数据
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete compressed data");
				}
				os.write(buffer, 0, count);
			}
		} finally {
			inflater.end();
		}

		byte[] output = os.toByteArray();

		os.close();

		return output;
	}

	/**
	 * Wraps the Deflater level constants; DEFAULT_COMPRESSION is -1, not a value in the 0-9 range.
	 */
	public enum Level {
		NO_COMPRESSION(Deflater.NO_COMPRESSION), BEST_SPEED(
				Deflater.BEST_SPEED), BEST_COMPRESSION(
				Deflater.BEST_COMPRESSION), DEFAULT_COMPRESSION(
				Deflater.DEFAULT_COMPRESSION);

		private int level;

		private Level(int level) {
			this.level = level;
		}

		public int getLevel() {
			return this.level;
		}
	}

}
