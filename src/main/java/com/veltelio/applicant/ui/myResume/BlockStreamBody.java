/*
 * Multipart body part that carries one block of a file, so a large file can be sent as several
 * parts of up to 5 MiB each. The constructor sets blockSize from the 1-based blockIndex and the
 * block count, and getContentLength reports that size. writeTo streams the matching byte range
 * from a RandomAccessFile that it opens on each call and closes afterwards. Blocks before the last
 * are exactly defaultSize bytes, and the last block takes the remainder.
 */
package com.veltelio.applicant.ui.myResume;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ContentBody;

public class BlockStreamBody extends AbstractContentBody implements ContentBody {

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes, a whole multiple of the 1024-byte copy buffer.
	 */
	public static final long defaultSize = 5 * 1024 * 1024;

	private int blockNum = 0;

	private int blockIndex = 0;

	private File file = null;

	private long blockSize;

	private String fileName = null;

	private BlockStreamBody(final ContentType contentType) {

		super(contentType);
	}

	public BlockStreamBody(final int blockNum, final int blockIndex,
			final File f) {

		this(ContentType.APPLICATION_OCTET_STREAM);
		this.blockNum = blockNum;
		this.blockIndex = blockIndex;
		this.file = f;
		this.fileName = f.getName();
		// Example: a 12 MiB file in 3 blocks gives 5 MiB to blocks 1 and 2 and 12 - 2 * 5 = 2 MiB
		// to block 3. With a single block, index 1 is not below 1, so blockSize is the whole file
		// length.
		if (blockIndex < blockNum) {
			this.blockSize = this.defaultSize;
		} else {
			this.blockSize = f.length() - (blockNum - 1) * this.defaultSize;
		}

	}



	@Override
	public void writeTo(final OutputStream out) throws IOException {

		byte[] b = new byte[1024];
		RandomAccessFile raf = new  RandomAccessFile(file, "r");
		try{
			long readLength = 0;
			if (blockIndex == 1) { // first block
				// Copies whole 1024-byte chunks while a full chunk still fits, then copies the
				// remainder. Example: blockSize 3000 reads 1024 bytes twice, stops at 2048 and
				// then reads the last 952; a full 5 MiB block ends with a zero-length read.
				while (readLength <= this.blockSize -1024) {
					int n = raf.read(b, 0, 1024);
					readLength +=1024;
					out.write(b, 0, n);
				}
				if (readLength <= this.blockSize) {
					int n = raf.read(b, 0, (int) (this.blockSize - readLength));
					out.write(b, 0, n);
				}
			} else {
				if (blockIndex < blockNum) { // middle block
					// Block k starts at byte (k - 1) * defaultSize, computed as a long.
					raf.seek((blockIndex - 1) * this.defaultSize);
					while (readLength <= this.blockSize -1024) {
						int n = raf.read(b, 0, 1024);
						readLength +=1024;
						out.write(b, 0, n);
					}
					if (readLength <= this.blockSize) {
						int n = raf
								.read(b, 0, (int) (this.blockSize - readLength));
						out.write(b, 0, n);
					}
				} else { // last block
					// Reads from the block's offset until read returns -1 at end of file.
					raf.seek((blockIndex - 1) * this.defaultSize);
					int n = 0;
					while (true) {
					    n = raf.read(b, 0, 1024);
					    if (n == -1) {
						break;
					    }
					    out.write(b, 0, n);
					}
				}

			}
			out.flush();

		}finally{
			raf.close();
		}

	}

	/**
	 * The content is raw bytes, so there is no charset and the transfer encoding is binary.
	 */
	@Override
	public String getCharset() {

		return null;
	}

	@Override
	public String getTransferEncoding() {

		return "binary";
	}

	@Override
	public String getFilename() {

		return this.fileName;
	}

	/**
	 * This is the number of bytes writeTo sends for this block.
	 */
	@Override
	public long getContentLength() {

		return this.blockSize;
	}


	@Override
	public String getMediaType() {

		return null;
	}

	@Override
	public String getMimeType() {

		return null;
	}

	@Override
	public String getSubType() {

		return null;
	}

}
