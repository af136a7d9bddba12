/*
 * Decides whether the SDK may be used by posting a signed description of the app and SDK to a
 * license server at most once a day, and caches the outcome encrypted in a file named "license" in
 * the app's cache directory. checkLicense chooses from the network state and the last check time
 * whether to post a request or to record an offline failure. checkLicenseTask builds a key-sorted
 * parameter map, signs it and posts it. Server replies, HTTP failures and offline results all
 * become a LicenseMessage in coverLicenseMessage and are written by writeJsonFile.
 * isLicenseCompletion and the one-day gate read that same file back, so it is the only state
 * shared across calls and instances.
 */
package com.duanqu.qupai.license;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duanqu.qupaiokhttp.HttpRequest;
import com.duanqu.qupaiokhttp.RequestParams;
import com.duanqu.qupaiokhttp.StringHttpRequestCallback;
import com.duanqu.qupaisdk.tools.DeviceUtils;
import com.duanqu.qupaisdk.tools.JsonFormatUtils;
import com.duanqu.qupaisdk.tools.ManifestUtils;
import com.duanqu.qupaisdk.tools.MapUtil;
import com.duanqu.qupaisdk.tools.SingnatureUtils;
import com.duanqu.qupaisdk.tools.StorageUtils;
import com.duanqu.qupaisdk.tools.coder.AESCoder;
import com.duanqu.qupaisdk.tools.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;

public class LicenseImpl implements LicenseInterface, MyHttpCycleContext {
    /**
     * The shared instance from getInstance; because the constructor is public, callers such as
     * QupaiImportTask can also make their own, and all of them share the same cache file.
     */
    private static LicenseImpl instance;
    /**
     * The Mac algorithm name used by calculateRFC2104HMAC2Bytes to sign the request.
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacMD5";
    private Context mContext;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. A new check happens only after this much time has
     * passed since the last recorded check.
     */
    private long OneDayTimes = 1000 * 60 * 60 * 24;

    /**
     * Hold the last signature and parameter string built by checkLicenseTask.
     */
    String sign;
    String hash_str;
    /**
     * Key passed to AESCoder for encrypting and decrypting the cache file.
     */
    String password = "LICENSE_PASSWORD_PLACEHOLDER";

    public LicenseImpl(Context context) {
        this.mContext = context;
    }

    /**
     * The first caller's context is kept; contexts passed by later calls are ignored.
     */
    public static LicenseImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (LicenseImpl.class) {
                if (instance == null) {
                    instance = new LicenseImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void checkLicense() {
        // getLastTime is 0 when nothing is cached, so the first check always runs. Offline, code
        // 10002 (CloseNetWork) is recorded with the check count raised by one. Each write also
        // resets the last check time, so the count rises at most once a day.
        if (!DeviceUtils.isOnline(getContext())) {
            if (System.currentTimeMillis() - getLastTime() > OneDayTimes) {
                writeJsonFile(coverLicenseMessage(10002,
                        "NetWork Error", false));
            }
        } else {
            // Online, a request is sent only when the last recorded check is more than a day old.
            if (System.currentTimeMillis() - getLastTime() > OneDayTimes) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(LicenseConfig.SDKVERSIONCODE,
                        ManifestUtils.getVersionCode(getContext()));
                map.put(LicenseConfig.SDKVERSION,
                        "Android/" + ManifestUtils.getVersionName(getContext()));
                map.put(LicenseConfig.PLATFORM, 0);
                map.put(LicenseConfig.PACKAGENAME, getContext().getPackageName()
                        .toString());
                map.put(LicenseConfig.SIGNATURE, SingnatureUtils.getSingInfo(
                        getContext()).toString());
                map.put(LicenseConfig.NONCE, UUID.randomUUID().toString());
                // Seconds, unlike the millisecond times stored in LicenseMessage.
                map.put(LicenseConfig.TIME, System.currentTimeMillis() / 1000);
                checkLicenseTask(map);
            }
        }
    }

    public void checkLicenseTask(Map<String, Object> params) {
        // A TreeMap keeps the keys in sorted order, so the signed string is built in the same
        // order every time.
        Map<String, Object> parameter = new TreeMap<String, Object>();
        parameter.put(LicenseConfig.SDKVERSIONCODE,
                MapUtil.parseMapValue(params, LicenseConfig.SDKVERSIONCODE,
                        LicenseConfig.DEFAULT_SDKVERSIONCODE));
        parameter.put(LicenseConfig.SDKVERSION,
                MapUtil.parseMapValue(params, LicenseConfig.SDKVERSION,
                        LicenseConfig.DEFAULT_SDKVERSION));
        parameter.put(LicenseConfig.PLATFORM,
                MapUtil.parseMapValue(params, LicenseConfig.PLATFORM,
                        LicenseConfig.DEFAULT_PLATFORM));
        parameter.put(LicenseConfig.NONCE,
                MapUtil.parseMapValue(params, LicenseConfig.NONCE,
                        LicenseConfig.DEFAULT_NONCE));
        parameter.put(LicenseConfig.TIME,
                MapUtil.parseMapValue(params, LicenseConfig.TIME,
                        LicenseConfig.DEFAULT_TIME));
        parameter.put(LicenseConfig.PACKAGENAME,
                MapUtil.parseMapValue(params, LicenseConfig.PACKAGENAME,
                        LicenseConfig.DEFAULT_PACKAGENAME));
        parameter.put(LicenseConfig.SIGNATURE,
                MapUtil.parseMapValue(params, LicenseConfig.SIGNATURE,
                        LicenseConfig.DEFAULT_SIGNATURE));
        try {
            // On an encoding failure hash_str keeps its previous value.
            hash_str = getHashUrl(parameter);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // The nonce is the HMAC key and the joined parameter string is the data; the digest is
            // Base64-encoded without line breaks.
            sign = Base64.encodeToString(
                    calculateRFC2104HMAC2Bytes(
                            String.valueOf(parameter.get(LicenseConfig.NONCE)),
                            hash_str), Base64.NO_WRAP);
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // The sign is added after hashing, so it is not part of the string it signs.
        parameter.put(LicenseConfig.SIGN, sign);

        RequestParams params1 = new RequestParams();
        params1.addHeader("Content-type", "application/json");
        try {
            // The body is the whole parameter map, sign included, as JSON.
            params1.setRequestBodyString(JSON.toJSONString(parameter));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://license.example/auth";

        // The post completes asynchronously, so checkLicense returns before the cache file is
        // updated.
        HttpRequest.post(url, params1, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, String t) {
                super.onSuccess(headers, t);
                try {
                    // A reply is stored as a connected result, which resets the check count to 0
                    // and maps the server's code through checkLicenseType.
                    LicenseResponse response = JSONObject.parseObject(t,
                            LicenseResponse.class);
                    writeJsonFile(coverLicenseMessage(response.getCode(),
                            response.getMessage(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // An HTTP failure is also stored as connected. Its error number goes through
                // checkLicenseType, so 500 matches no range and becomes normal.
                writeJsonFile(coverLicenseMessage(errorNo, strMsg, true));
            }
        });
    }

    /**
     * 组装license信息
     */
    private LicenseMessage coverLicenseMessage(int code, String msg,
                                               boolean isconnect) {
        LicenseMessage message = new LicenseMessage();
        // Only offline results build up a count; any connected result sets it back to 0.
        if (isconnect) {
            message.setCheckNum(0);
            message.setMessage(msg);
        } else {
            int num = getCheckLicenseNum();
            message.setCheckNum(num + 1);
            message.setMessage(msg);
        }
        message.setLicenseType(checkLicenseType(code));
        // This timestamp drives the one-day gate in checkLicense.
        message.setLastCheckTime(System.currentTimeMillis());
        message.setHasNetWork(isconnect);

        return message;
    }

    /**
     * 获得检测次数
     */
    private int getCheckLicenseNum() {
        // Reads and decrypts the file twice; with no readable record the count is 0.
        return getLicenseMessage() == null ? 0 : getLicenseMessage()
                .getCheckNum();
    }

    private long getLastTime() {
        return getLicenseMessage() == null ? 0 : getLicenseMessage()
                .getLastCheckTime();
    }

    @Override
    public boolean isLicenseCompletion() {
        // With no cached record, use is allowed.
        LicenseMessage licenseMessage = getLicenseMessage();
        if (licenseMessage != null) {
            // 查看本地缓存的license信息
            if (licenseMessage.getLicenseType() == LicenseType.invalid
                    || licenseMessage.getLicenseType() == LicenseType.overdue
                    || licenseMessage.getLicenseType() == LicenseType.PopNews) {
                return false;
            } else {
                // Types not rejected above still fail after more than three offline checks in a
                // row; the fourth offline record gives checkNum 4 > 3.
                if (!licenseMessage.isHasNetWork()
                        && licenseMessage.getCheckNum() > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public LicenseMessage getLicenseMessage() {
        LicenseMessage message = null;
        try {
            File file = new File(StorageUtils
                    .getCacheDirectory(getContext()).getAbsoluteFile()
                    + "/license");
            if (!file.exists()) {
                // A missing file is created empty, so the first read sees empty text and returns
                // null.
                file.createNewFile();
            }
            String messageAfterDecrypt, messageEncrypted = FileUtils
                    .readFileToString(file);
            try {
                if (TextUtils.isEmpty(messageEncrypted)) {
                    message = null;
                } else {
                    // If decryption or parsing fails, message stays null and the caller treats it
                    // as having no record.
                    messageAfterDecrypt = AESCoder.decrypt(password,
                            messageEncrypted);
                    message = JSONObject.parseObject(messageAfterDecrypt,
                            LicenseMessage.class);
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return message;
    }

    /**
     * 将message加密后写进对应文件
     *
     * @param message license信息
     */
    private void writeJsonFile(LicenseMessage message) {
        try {
            File file = new File(StorageUtils
                    .getCacheDirectory(getContext()).getAbsoluteFile()
                    + "/license");
            if (!file.exists()) {
                file.createNewFile();
            }
            try {
                // The pretty-printed JSON is encrypted with the same password that
                // getLicenseMessage decrypts with; a GeneralSecurityException is ignored without a
                // trace.
                String messageAfterEncrypt = AESCoder.encrypt(password,
                        JsonFormatUtils.formatJson(JSON.toJSONString(message)));
                FileUtils.write(file, messageAfterEncrypt);
            } catch (GeneralSecurityException ex) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private LicenseType checkLicenseType(int code) {
        // Codes are checked in order: 200 is normal, 101 overdue, 102 invalid, 202–299 PopNews,
        // 300–399 ServerError, 10002 CloseNetWork. Any other code, 201 included, counts as normal.
        if (code == 200) {
            return LicenseType.normal;
        } else if (code == 101) {
            return LicenseType.overdue;
        } else if (code == 102) {
            return LicenseType.invalid;
        } else if (code > 201
                && code < 300) {
            return LicenseType.PopNews;
        } else if (code >= 300
                && code < 400) {
            return LicenseType.ServerError;
        } else if (code == 10002) {
            return LicenseType.CloseNetWork;
        } else {
            return LicenseType.normal;
        }
    }

    /**
     * 将参数按key=value&key=value的形式拼接，key和value均经过URL编码
     *
     * @param params 参数
     * @return 拼接后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String getHashUrl(Map<String, Object> params)
            throws UnsupportedEncodingException {
        // Entries are joined in the map's own order; from checkLicenseTask that is sorted key
        // order.
        StringBuilder request = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // URLEncoder encodes a space as "+", so {a=1, b="x y"} gives "a=1&b=x+y".
            request.append(urlEncode(entry.getKey())).append("=")
                    .append(urlEncode(entry.getValue())).append("&");
        }
        // Drops the trailing "&". An empty map would make this substring(0, -1) and throw; the map
        // from checkLicenseTask always has entries.
        return request.substring(0, request.length() - 1);
    }

    public static byte[] calculateRFC2104HMAC2Bytes(String key, String data)
            throws java.security.SignatureException, NoSuchAlgorithmException,
            InvalidKeyException {
        // getBytes uses the platform default charset for both the key and the data.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes,
                HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        return mac.doFinal(data.getBytes());
    }

    /**
     * URL编码，null返回空字符串
     *
     * @throws UnsupportedEncodingException
     */
    public static String urlEncode(Object obj)
            throws UnsupportedEncodingException {
        if (obj == null) {
            return "";
        }
        // Non-string values, such as the Long time, are turned into text before encoding.
        return URLEncoder.encode(String.valueOf(obj), "utf8");
    }

    @Override
    public String getHttpTaskKey() {
        // Returns no task key.
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

}
