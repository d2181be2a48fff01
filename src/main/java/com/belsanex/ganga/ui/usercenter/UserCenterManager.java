/*
 * Holds the user's profile in two copies: currentInfo as last confirmed by the server, and
 * pendingInfo with local edits. It sends the requests that fetch or change the profile. The
 * response callbacks copy pending into current and call applyToUserInfo to push the result into
 * UserInfo. It also provides an uppercase-hex MD5, AES/CBC encryption keyed from one byte array,
 * stream copying, and lookup of Android resource ids by name.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class UserCenterManager {
	private static UserCenterManager instance = null;
	/**
	 * Null until the first successful fetchUserInfo reply. applyToUserInfo and the success paths
	 * of the change callbacks need it set.
	 */
	public UserInfoData currentInfo = null;
	/**
	 * Edited by setEmail, setPhoneNum, setRegState and callers; it becomes current only when a
	 * server reply reports success.
	 */
	public UserInfoData pendingInfo = new UserInfoData();
	/**
	 * Written by every resource helper before lookup, so getResourceId uses whichever context was
	 * passed last.
	 */
	private static Context context;
	
	public static UserCenterManager getInstance() {
		if (instance == null) {
			instance = new UserCenterManager();
		}
		return instance;
	}
	
	// =======================================================================
	// 下面是 UTILITY 实现
	// =======================================================================
	
	public static String md5(String targetStr) {
        String result = null;
        char hexCharDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        
        try {
        	// getBytes uses the platform default charset. Any exception is printed and the method
        	// returns null.
        	byte[] strTemp = targetStr.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            byte[] dataResult = messageDigest.digest();
            char finalStr[] = new char[dataResult.length * 2];
            int finalStrIndex = 0;
            for (int index = 0; index < dataResult.length; index++) {
            	byte gbit = dataResult[index];
            	// Each digest byte becomes two uppercase hex digits, high nibble first. For
            	// example, byte 0xA3 gives "A3", so the 16-byte MD5 becomes 32 characters. The
            	// mask after >>> drops the sign-extended bits of negative bytes.
            	finalStr[finalStrIndex++] = hexCharDigits[(gbit >>> 4) & 0xF];
            	finalStr[finalStrIndex++] = hexCharDigits[gbit & 0xF];
            }
            result = new String(finalStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return result;
	}
	
	static byte[] aesEncrypt(byte[] src, byte[] keyBytes) {
		byte[] result = null;
		try {
			byte[] iv = new byte[16];
			byte[] key = new byte[16];
			// The first 16 key bytes become the IV and bytes 16 to 31 the AES key, so a 32-byte
			// key string yields AES-128.
			for (int i = 0; i < 16 && i < keyBytes.length; i++) {
				iv[i] = keyBytes[i];
				key[i] = keyBytes[i + 16];
			}

			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
			SecretKey sKey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sKey, paramSpec);
			// Crypto exceptions are only printed and leave null, so callers must check the result.
			result = cipher.doFinal(src);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static byte[] encrypt(byte[] srcBuf, String encryptKey)
	{
		// The key string is turned into bytes with the platform default charset before being split
		// into IV and key.
		return aesEncrypt(srcBuf, encryptKey.getBytes());
	}
	
	static byte[] aesDecrypt(byte[] src, byte[] keyBytes) {
		byte[] result = null;
		try {
			byte[] iv = new byte[16];
			byte[] key = new byte[16];
			// Splits the key exactly as aesEncrypt does, so data encrypted with a key string
			// decrypts with the same string.
			for (int i = 0; i < 16 && i < keyBytes.length; i++) {
				iv[i] = keyBytes[i];
				key[i] = keyBytes[i + 16];
			}

			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
			SecretKey sKey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sKey, paramSpec);
			// A wrong key or damaged data usually ends in BadPaddingException, which is printed
			// and leaves null.
			result = cipher.doFinal(src);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static String encodePassword(String password) {
		return md5(password);
	}

	public static byte[] decrypt(byte[] destBuf, String encryptKey)
	{
		return aesDecrypt(destBuf, encryptKey.getBytes());
	}
	
	public static void copyStream(InputStream is, OutputStream os, int bufSize, ProgressListener listener) {
		// A length of -1 means the length is unknown, so copying continues until end of stream.
		copyStream(is, -1, os, bufSize, listener);
	}

	public static void copyStream(InputStream is, long length, OutputStream os, int bufSize, ProgressListener listener) {
		// Length 0 copies nothing. A buffer size of 0 or less becomes 4096, and a known length
		// below the buffer size shrinks the buffer. For example, length 100 with bufSize 4096
		// allocates 100 bytes.
		if (length != 0) {
			if (bufSize <= 0)
				bufSize = 4096;
			if (length > 0 && length < bufSize)
				bufSize = (int) length;

			byte[] buf = new byte[bufSize];

			try {
				if (length < 0) {
					while (true) {
						int nread = is.read(buf, 0, bufSize);
						if (nread < 0)
							break;
						if (nread > 0) {
							os.write(buf, 0, nread);
							if (listener != null) {
								listener.onProgress(nread);
							}
						}
					}
				} else {
					while (length > 0) {
						// Each read asks for at most the bytes still owed, so exactly length bytes
						// are written; reaching end of stream first is an error.
						int nread = is.read(buf, 0, Math.min((int) length, bufSize));
						if (nread < 0) {
							throw new IOException("unexpected end of stream");
						} else if (nread > 0) {
							os.write(buf, 0, nread);
							if (listener != null) {
								listener.onProgress(nread);
							}
							length -= nread;
						}
					}
				}
			} catch (IOException ex) {
				// The IOException leaves unwrapped as an unchecked throw, so callers see the
				// original exception type.
				throw sneakyThrow(ex);
			}

		}
	}
	
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is unchecked and erased, so the throwable is rethrown as is. The declared
		// RuntimeException return only lets callers write throw.
		throw (T) t;
	}
	
	private static int getResourceId(String resourceType, String resourceName)
	{
		// getIdentifier returns 0 when the app package has no resource of that name and type.
		int resId = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
		return resId;
	}
	
	public static int getColor(Context ctx, String color) {
		context = ctx;
		return getResourceId("color", color);
	}
	
	public static int getDrawable(Context ctx, String drawable) {
		context = ctx;
		return getResourceId("drawable", drawable);
	}
	
	public static int getStyle(Context ctx, String style) {
		context = ctx;
		return getResourceId("style", style);
	}
	
	public static int getLayout(Context ctx, String layout) {
		context = ctx;
		return getResourceId("layout", layout);
	}
	
	public static View findView(Context ctx, View view, String viewId) {
		context = ctx;
		return view.findViewById(getResourceId("id", viewId));
	}

	public static int getId(Context ctx, String id) {
		context = ctx;
		return getResourceId("id", id);
	}
	
	public static int getArray(Context ctx, String id) {
		context = ctx;
		return getResourceId("array", id);
	}
	
	public static String getString(Context ctx, String id) {
		context = ctx;
		return ctx.getResources().getString(getResourceId("string", id));
	}
	
	// UserInfoHelper部分
	public static void changePassword(Context activity, int type, String oldPassword, String newPassword, RequestCallback callback) {
		RequestManager requestManager = new RequestManager();
		RequestWriter writer = new RequestWriter();
		// Both passwords go on the wire as MD5 hex, while the callback keeps the plain new
		// password to store after success.
		writer.writeString(UserCenterManager.md5(oldPassword), 2);
		writer.writeString(UserCenterManager.md5(newPassword), 2);
		writer.writeByte(type);

		requestManager.send(activity, 2,
				writer,
				ApiConfig.CHANGE_PASSWORD_CMD,
				ApiConfig.CHANGE_PASSWORD_RESP,
				new SetPasswordCallback(newPassword, callback));
	}
	
	public final void updateUserInfo(Activity activity, RequestCallback callback) {
		// 尚未获取到用户信息时视为无变化
		boolean bSame = true;
		if (currentInfo != null) {
			// Eight fields are compared, and a difference in any of them sends a request.
			bSame = currentInfo.nickName.equals(pendingInfo.nickName)
					&& pendingInfo.age == currentInfo.age
					&& pendingInfo.sex == currentInfo.sex
					&& pendingInfo.regState == currentInfo.regState
					&& currentInfo.email.equals(pendingInfo.email)
					&& currentInfo.phoneNum.equals(pendingInfo.phoneNum)
					&& currentInfo.userName.equals(pendingInfo.userName)
					&& pendingInfo.regType == currentInfo.regType;
		}

		if (bSame) {
			// No request is sent, so the callback hears success at once.
			if (callback != null) {
				callback.RequestResult(true, "success");
			}
		} else {
			RequestManager requestManager = new RequestManager();
			RequestWriter writer = new RequestWriter();
			// Only nickname, age and sex go into the request. On status 0, ChangeInfoCallback
			// still commits every pending field.
			writer.writeString(pendingInfo.nickName, 2);
			writer.writeByte(pendingInfo.age);
			writer.writeByte(pendingInfo.sex);

			requestManager.send(activity,
					2,
					writer,
					ApiConfig.CHANGE_USER_INFO_CMD,
					ApiConfig.CHANGE_USER_INFO_RESP,
					new ChangeInfoCallback(this, callback));
		}
	}
	
	public final void setEmail(String str) {
		pendingInfo.email = str;
	}

	public final void bindEmail(Activity activity, String email, RequestCallback callback) {
		// The address is stored as pending first so that BindEmailCallback can commit it when the
		// server accepts.
		setEmail(email);
		RequestWriter writer = new RequestWriter();
		writer.writeString(email, 2);
		new RequestManager().send(activity, 2, writer, ApiConfig.BIND_EMAIL_CMD, ApiConfig.BIND_EMAIL_RESP,
				new BindEmailCallback(this, callback));
	}

	public final void setPhoneNum(String str) {
		pendingInfo.phoneNum = str;
	}

	public final void setRegState(int i) {
		pendingInfo.regState = i;
	}
	
	public final void fetchUserInfo(Activity activity, RequestCallback callback) {
		RequestManager requestManager = new RequestManager();
		RequestWriter writer = new RequestWriter();
		// The request body is only the string "getUserInfo"; GetUserInfoCallback fills both
		// profile copies from the reply.
		writer.writeString("getUserInfo", 2);
		requestManager.send(activity,
				2, writer,
				ApiConfig.GET_USER_INFO_CMD,
				ApiConfig.GET_USER_INFO_RESP,
				new GetUserInfoCallback(this, callback));
	}
	
	public final void applyToUserInfo() {
		// Requires currentInfo to be set; every field is copied into the UserInfo store.
		UserInfo.setNickName(currentInfo.nickName);
		UserInfo.setRegState(currentInfo.regState);
		UserInfo.setSex(currentInfo.sex);
		UserInfo.setAge(currentInfo.age);
		UserInfo.setEmail(currentInfo.email);
		UserInfo.setPhoneNum(currentInfo.phoneNum);
		UserInfo.setUserName(currentInfo.userName);
		UserInfo.setRegType(currentInfo.regType);		
	}
	
	public static byte[] readBytes(InputStream inStream, int length, int bufSize, ProgressListener listener) {
		try {
			// Length 0 returns an empty array. A positive length reads exactly that many bytes and
			// fails at an early end of stream. A negative length collects everything until end of
			// stream through copyStream.
			if (length == 0) {
				return new byte[] {};
			} else if (length > 0) {
				byte[] buf = new byte[length];

				for (int nread = 0; nread < length;) {
					// read may return fewer bytes than asked, so the loop advances the offset
					// until the buffer is full. For example, length 10 might arrive as 6 bytes and
					// then 4.
					int nread1 = inStream.read(buf, nread, length - nread);
					if (nread1 < 0) {
						throw new IOException("unpected end of stream");
					}
					nread += nread1;
					if (listener != null)
						listener.onProgress(nread1);
				}

				return buf;
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					copyStream(inStream, bos, bufSize, listener);
				} finally {
					// Closing a ByteArrayOutputStream keeps its contents, so toByteArray still
					// works after the finally block.
					bos.close();
				}

				return bos.toByteArray();
			}
			
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}
}
