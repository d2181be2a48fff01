/*
 * Holds the saved length and validators of a partial download and reads them back from the owner's
 * meta file. loadMeta returns true only if every field parsed without error and the leading marker
 * equals ResumableFileHandler.metaMagic; any exception gives false. The total length is stored as
 * two ints, high half first, and the mask stops the low half from sign-extending.
 */
package com.belsanex.ganga.ui.usercenter;

final class ResumeInfo
{
	public long totalLength; 
	public String etag; 
	public String lastModified; 
	public String versionTag; 
	public String url; 
	public boolean hasVersionTag; 
	public boolean hasEtag; 
	public boolean hasLastModified; 
	final ResumableFileHandler owner; 

	ResumeInfo(ResumableFileHandler h)
	{
		owner = h;
	}

	public final boolean loadMeta()
	{
		var f = owner.metaFile;
		try
		{
			var bf = FileUtil.readFile(f);
			var b = new ByteReader(bf);
			var m = b.readString(1);
			url = b.readString(2);
			totalLength = ((long)b.readInt() << 32) | (b.readInt() & 0xFFFFFFFFL);
			hasEtag = b.readByte() == 1;
			etag = b.readString(2);
			hasLastModified = b.readByte() == 1;
			lastModified = b.readString(2);
			hasVersionTag = b.readByte() == 1;
			versionTag = b.readString(2);
			return !b.error && (m != null) && m.equals(ResumableFileHandler.metaMagic);
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
