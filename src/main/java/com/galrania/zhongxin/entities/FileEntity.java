/*
 * Read-only holder for one upload part: the constructor sets all four fields and only getters
 * follow.
 */
package com.galrania.zhongxin.entities;

/**
 * One file part of a multipart request: part name, file name, MIME type and content.
 */
public class FileEntity
{

	private String	property;
	private String	fileName;
	private String	mime;
	private byte[]	data;

	public FileEntity(String property, String fileName, String mime, byte[] data)
	{
		this.property = property;
		this.fileName = fileName;
		this.mime = mime;
		this.data = data;
	}

	public String getProperty()
	{
		return property;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getMime()
	{
		return mime;
	}

	/**
	 * Returns the array given to the constructor, not a copy, so changing that array changes the
	 * part's content.
	 */
	public byte[] getData()
	{
		return data;
	}
}
