package com.teltelor.dataTypes;

/**
 * Holds one item image: a code, a file name, the image bytes and an integer status, exposed
 * through plain getters and setters with no checks or copying.
 */
public class ItemImage {
	
		protected String mCode;
		protected String mFilename;	
		protected byte[] imgByteArr;
		protected int status;
			
		public String getmCode() {
			return mCode;
		}
			
		public void setmCode(String mCode) {
			this.mCode = mCode;
		}
			
		public String getmFilename() {
			return mFilename;
		}
			
		public void setmFilename(String mFilename) {
			this.mFilename = mFilename;
		}
		
		public byte[] getImgByteArr() {
			return imgByteArr;
		}
		
		public void setImgByteArr(byte[] imgByteArr) {
			this.imgByteArr = imgByteArr;
		}
		
		public int getStatus() {
			return status;
		}
		
		public void setStatus(int status) {
			this.status = status;
		}		
	}
