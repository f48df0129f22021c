/*
 * Describes one file part of a form upload. The content comes from an InputStream, a File or a
 * byte array, together with a file name, a form parameter name, a content type, the total size and
 * an offset/len window into the content. Each constructor fills only the fields for its own source
 * and leaves the others null. The setters for offset and len let a caller move the window after
 * construction.
 */
package com.pingan.iobs.models;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class FormFile implements Serializable {
	private byte[] data;
    private File file;
    private String filname;  
    private String parameterName;    
    private InputStream inStream;  
    private long fileSize;
    private long len;
    private long offset;
    /**
     * The File and byte-array constructors keep this default when they are given null, but the
     * InputStream constructor assigns whatever it receives, including null.
     */
    private String contentType = "application/octet-stream";     
    /**
     * The window covers the whole stream: offset 0 and len equal to fileSize.
     */
    public FormFile(InputStream inStream, int fileSize, String filname, String parameterName, String contentType) {  
        this.inStream = inStream;  
        this.fileSize = fileSize;  
        this.filname = filname;  
        this.parameterName = parameterName;  
        this.contentType = contentType;
        this.offset = 0;
        this.len = this.fileSize;
    }
    
    public FormFile(String uploadFileName, File uploadFile,String fileName, String contentType) {
    	// Sets the window to the whole file (offset 0, length uploadFile.length()); a null
    	// uploadFile throws before delegation.
    	this(uploadFileName,uploadFile,fileName,contentType,0,uploadFile.length());
    }

    /**
     * uploadFileName is stored as filname and filename as parameterName. fileSize is always the
     * whole file length, whatever the window: a 10000-byte file with offset 4096 and length 4096
     * still reports fileSize 10000.
     */
    public FormFile(String uploadFileName, File f, String filename,String contentType, long offset, long length) {  
    	this.filname = uploadFileName;  
        this.parameterName = filename;  
        this.file = f ; 
        this.fileSize = f.length();
        this.offset = offset;
        this.len = length;
        // If the file cannot be opened, the exception is only printed, so construction still
        // succeeds with inStream left null.
        try {
			this.inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        if(contentType!=null) this.contentType = contentType;
    }
    
    public FormFile(String filename, byte[] value, long fileSize,String parameterName, String contentType) {
    	// The window covers the whole fileSize, starting at offset 0.
    	this(filename, value, fileSize,parameterName, contentType, 0,fileSize);
    }
    
    public FormFile(String filename, byte[] data, long fileSize,String parameterName, String contentType, long offset, 
    		long length) {
    	  // The array is held by reference, and fileSize comes from the argument, not from
    	  // data.length.
    	  this.data = data;
          this.filname = filename;  
          this.parameterName = parameterName;
          this.fileSize = fileSize; 
          this.offset = offset;
          this.len = length;
          if(contentType!=null) this.contentType = contentType;
    }



	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}


	public File getFile() {
		return file;
	}


	public long getFileSize() {
		return fileSize;
	}


	public String getFilname() {
		return filname;
	}


	public InputStream getInStream() {
		return inStream;
	}


	public long getLen() {
		return len;
	}


	public long getOffset() {
		return offset;
	}


	public String getParameterName() {
		return parameterName;
	}


	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFilname(String filname) {
		this.filname = filname;
	}


	public void setLen(long len) {
		this.len = len;
	}


	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
}
