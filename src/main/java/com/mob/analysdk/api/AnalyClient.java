/*
 * Client for an analytics service. It holds the app key and secret, builds a user agent from
 * device details, and posts signed, encrypted payloads. postRequest makes a fresh 16-byte key,
 * AES-encrypts the body with it, RSA-encrypts the key, HMAC-MD5-signs the framed bytes with the
 * secret, and sends them with headers. The response is collected by a callback into a
 * StringBuilder and then parsed as JSON. setCredentials must run before any request, because the
 * secret keys the signature. Uploads and identification go to task objects started with start(),
 * and dispatchResult posts their outcomes to the UI handler.
 */
package com.mob.analysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.mob.analysdk.AnalySDK;
import com.mob.analysdk.info.InfoManager;
import com.mob.analysdk.webs.ServiceResultSerlet;
import com.mob.tools.network.HttpResponseCallback;
import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.MobRSA;
import com.mob.tools.utils.UIHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AnalyClient {
	private InfoManager infoManager;
	private String baseUrl;
	private Context context;
	private String userAgent;
	private NetworkHelper networkHelper;
	private String appKey;
	String secretKey;
	Hashon hashon;
	private DeviceHelper deviceHelper;
	public AnalyClient(Context context) {
		this.context = context;
		hashon = new Hashon();
		infoManager = InfoManager.getInstance(context);
		deviceHelper=DeviceHelper.getInstance(context);
		networkHelper = new NetworkHelper();
		userAgent = "AnalySDK/"+AnalySDK.sdkTag+" (Android;"+deviceHelper.getOSVersionName()+"/"+deviceHelper.getOSVersionInt()+") "+deviceHelper.getManufacturer()+"/"+deviceHelper.getModel()+" "+deviceHelper.getAppName()+"/"+context.getPackageName()+"/"+deviceHelper.getAppVersionName();
		baseUrl = "http://api.analy.mob.com:80";
	}
	
	public void setCredentials(String appKey, String appSecret) {
		this.appKey = appKey;
		this.secretKey = appSecret;
	}
	
	private String configUrl() {
		return baseUrl + "/sdk/config";
	}
	
	/**
	 * An empty or null response map becomes null. If the request throws, the throwable's message
	 * is parsed as JSON, so an error whose message is a JSON body still comes back as a map.
	 */
	public HashMap<String, Object> fetchConfig() {
		HashMap<String, Object> res = null;
		try {
			res = postRequest(null, configUrl(), false);
			if(res == null || res.size() <= 0) {
				res = null;
			}
		} catch(Throwable t) {
			SdkLogger.getInstance().i(t);
			res = hashon.fromJson(t.getMessage());
		}
		return res;
	}
	
	final String trackUrl() {
		return baseUrl + "/sdk/event/track";
	}
	
	public void uploadLog(String log, boolean analyContacts, UserData userData, ServiceResultSerlet serviceResultSerlet) {
		new UploadLogTask(this, "uploadLog", log,analyContacts, userData, serviceResultSerlet).start();
	}
	
	final String registryUrl() {
		return baseUrl + "/sdk/user/registry";
	}
	
	public void identifyUser(String log, UserData userData) {
		new IdentifyUserTask(this, "identifyUser", log, userData).start();
		
	}
	
	/**
	 * Operation 0 with a non-null result means the result is a Throwable; it is logged and then
	 * dropped if there is no callback. Otherwise a Message carrying arg1 = operation and obj =
	 * result goes to the callback through UIHandler, and a null callback drops it without notice.
	 */
	static void dispatchResult(int operation, Object result, Handler.Callback callback) {
		if (operation == 0 && result != null) {
			Throwable t = (Throwable) result;
			SdkLogger.getInstance().i(t);
			
			if (callback == null) {
				SdkLogger.getInstance().d("=====================");
				SdkLogger.getInstance().d("throwResult catches error but callback param is null");
				SdkLogger.getInstance().d("=====================");
				return;
			}
		}

		if (callback != null) {
			Message msg = new Message();
			msg.arg1 = operation;
			msg.obj = result;
			UIHandler.sendMessage(msg, callback);
		}
	}


	HashMap<String, Object> postRequest(String entity, String url, boolean zip) {
		try {
			// 签名
			StringBuilder sb = new StringBuilder();
			// A new key is made for every request, and the same key is also handed to the response
			// callback.
			byte[] random = randomBytes();
			byte[] data = encryptPayload(random, entity, zip);
			// The signature covers the encrypted, framed bytes rather than the plaintext, written
			// as uppercase hex.
			String sign = Data.byteToHex(hmacMd5(data, secretKey)).toUpperCase();
			HttpResponseCallback callback = createCallback(sb, random);
			ArrayList<KVPair<String>> headers = new ArrayList<KVPair<String>>();
			headers.add(new KVPair<String>("ak", appKey));
			headers.add(new KVPair<String>("sign", sign));
			headers.add(new KVPair<String>("User-Agent", userAgent));
			if(zip) {
				headers.add(new KVPair<String>("zip", "y"));
			} else {
				headers.add(new KVPair<String>("zip", "n"));
			}
			// The declared length equals the size of the framed array that is posted.
			headers.add(new KVPair<String>("Content-Length", String.valueOf(data.length)));
			NetworkHelper.NetworkTimeOut networkTimeOut=new NetworkHelper.NetworkTimeOut();
			networkTimeOut.readTimout=30000;
			networkTimeOut.connectionTimeout=30000;
			networkHelper.httpPost(url, null, data, headers, 0, callback, networkTimeOut);
			// sb is read only after httpPost returns, and it holds whatever the callback appended
			// to it.
			return hashon.fromJson(sb.toString());
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}

	static byte[] hmacMd5(byte[] plain, String key) {
		try {
			SecretKey sk = new SecretKeySpec(key.getBytes(), "HmacMD5");
			Mac m = Mac.getInstance(sk.getAlgorithm());
			m.init(sk);
			return m.doFinal(plain);
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}

	// RSA加密的随机密钥与AES加密的数据，依次写出长度和内容
	private static byte[] encryptPayload(byte[] random, String payload, boolean zip) {
		try {
			byte[] bytes;
			// With zip set, the payload is Base64 text that is decoded back to bytes before
			// encryption. Without it, the string is encrypted directly.
			if (zip) {
				bytes = Data.AES128Encode(random, Base64.decode(payload, Base64.NO_WRAP));
			} else {
				bytes = Data.AES128Encode(random, payload);
			}
			byte[] encRandom = new MobRSA(512).encode(random, new BigInteger("fb780ebd30d29ee01e078a910afcf1fc72779f759ada0ba6d469627256b39607", 16), new BigInteger("258b59eab759dfc1a12c9a81124102fcdcf04a4230e5e9ef99cee8f4e45279aa48482bde9ee92389a8fb1f3b95c228827a2f01a3547c66a399b11022d0d9b55f", 16));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The layout is a 4-byte big-endian length followed by the RSA block, then a 4-byte
			// length followed by the AES block. If bytes is null, only the key part is written.
			dos.writeInt(encRandom.length);
			dos.write(encRandom);
			if (bytes != null) {
				dos.writeInt(bytes.length);
				dos.write(bytes);
			}
			dos.flush();
			dos.close();
			return baos.toByteArray();
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Two SecureRandom longs give 16 bytes, which matches the AES-128 key size.
	 */
	private  byte[] randomBytes() {
		try {
			Random r = new SecureRandom();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeLong(r.nextLong());
			dos.writeLong(r.nextLong());
			dos.flush();
			dos.close();
			return baos.toByteArray();
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}
	
	private HttpResponseCallback createCallback(StringBuilder sb, byte[] key) {
		return new ResponseCallback(this, key, sb);
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter T is erased, so any checked exception passes through
		// unchanged without being declared. The declared return value is never produced, which
		// lets callers write throw rethrow(t).
		throw (T) thrown;
	}
	
}
