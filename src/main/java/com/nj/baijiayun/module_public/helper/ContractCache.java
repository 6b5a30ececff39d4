/*
 * Keeps agreement texts as files under the app cache directory, in a "protocol" folder with one
 * file per key, and fills them from the server when they are missing. The getters only read those
 * files and return an empty string when a file is absent or unreadable. That empty result is what
 * tells ensureContracts that a text still has to be fetched. The fetch runs in the background, so
 * a getter called right after ensureContracts may still return empty until the write has finished.
 */
package com.nj.baijiayun.module_public.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.nj.baijiayun.logger.core.Logger;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.api.PublicServiceProvider;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

/**
 * 用户协议
 */
public class ContractCache {

    /**
     * 获取协议
     */
    public static String getContract(String key) {
        // Reads on the calling thread and uses the key directly as the file name.
        return readCachedFile(BaseApp.getInstance(), key);
    }

    /**
     * 获取用户协议
     */

    public static String getUserProtectContract() {

        return readCachedFile(BaseApp.getInstance(), "user_protect_contract");
    }

    /**
     * 获取用户注册协议
     */
    public static String getUserRegisterContract() {

        return readCachedFile(BaseApp.getInstance(), "user_register_contract");

    }

    /**
     * Starts requests only for texts whose cached file is absent or empty, and returns at once
     * without waiting for them.
     */
    public static void ensureContracts() {

        if (TextUtils.isEmpty(getUserProtectContract())) {
            fetchContract("user_protect_contract");
        }
        if (TextUtils.isEmpty(getUserRegisterContract())) {
            fetchContract("user_register_contract");
        }
    }

    @SuppressLint("CheckResult")
    private static void fetchContract(String contract) {

        // The reply is written to the cache from the background scheduler; a failed fetch is only
        // logged, and the contract is fetched again on the next start.
        PublicServiceProvider.getService().getProtocol(contract)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // The reply's data is a map keyed by the requested contract name, and that
                    // entry is cast to String before it is written.
                    String info = (String) response.getData().get(contract);
                    saveCachedFile(BaseApp.getInstance(), contract, info);
                }, e -> Logger.error("fetch-->" + e.getMessage()));
    }

    /**
     * 读取文件缓存
     */
    private static String readCachedFile(Context context, String filename) {
        File fileDir = new File(context.getCacheDir() + "/protocol/");
        File file = new File(fileDir + "/" + filename);
        StringBuilder sb = new StringBuilder();
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;
            // readLine strips line endings and none are added back, so a multi-line text comes
            // back joined into one line.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                System.out.println(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            Logger.error("get-->" + e.getMessage());
            // Any failure, including a file that was never written, gives an empty string rather
            // than null.
            return "";
        }
        return sb.toString();
    }

    /**
     * 文件缓存内容
     */
    public static void saveCachedFile(Context context, String filename, String content) {
        File fileDir = new File(context.getCacheDir() + "/protocol/");
        File file = new File(fileDir + "/" + filename);
        File parent = file.getParentFile();
        // Creates the protocol folder on the first save.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so each save replaces the whole previous text for
            // that key.
            Writer writer = new FileWriter(file);
            writer.write(content);
            writer.close();
        } catch (Exception e) {
            Logger.error("save" + e.getMessage());
        }
    }

}
