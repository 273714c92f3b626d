/*
 * Supplies the settings a BaseUrlCheckTask needs to check one browser URL against a remote
 * service: how the request packet is packed, a single fixed channel, identifiers read through
 * DeviceInfoUtils, the Lausanne signature hash and the checker address. UrlProtector builds a new
 * instance for each check and hands it to UrlChecker, which then calls these overrides. The
 * Context from the constructor is kept so the checker address can be read from a properties file.
 */
package com.pribetix.accessibility.monitor.up.check;

import android.content.Context;

import com.cloud.prop.util.ConfigPropUtil;
import com.google.a.a_2;
import com.superman.urlcheck.BaseUrlCheckTask;
import com.superman.urlcheck.protocol.RequestPacker;

import java.util.ArrayList;
import java.util.List;

import org.homeplanet.device.DeviceInfoUtils;
import org.lausanne.Lausanne;

/**
 * URL检测任务.
 */
public final class UrlCheckTask extends BaseUrlCheckTask {

	// 应用环境.
	private Context context = null;
	
    /**
     * 构造方法.
     *
     * @param context
     */
    public UrlCheckTask(final Context context) {
    	// The second argument is the fixed task name handed to the base class.
    	super(context, "Browser_url_check");
        this.context = context;
    }

    /**
     * 生成服务器请求封包.
     *
     * @param packet
     * @return
     */
    @Override
    public boolean buildRequest(a_2 packet) {
        // Packs common info (built with null as its second argument) and the moduleName-derived
        // data, then stores the result back into the same packet through c; the method always
        // returns true.
        packet.c(RequestPacker.pack(packet, buildCommonInfo(packet, null), packet.a(moduleName)));
        
        return true;
    }

    /**
     * 返回设备渠道信息.
     *
     * @param ctx
     * @return
     */
    @Override
    public List<String> getChannelList(final Context ctx) {
        List<String> channels = new ArrayList<String>();

        // The list always holds exactly one entry, "GP", whatever context is passed.
        channels.add("GP");

        return channels;
    }

    /**
     * 设备ID不上报, 返回空串.
     *
     * @param ctx
     * @return
     */
    @Override
    public String getDeviceId(final Context ctx) {
        DeviceInfoUtils.getDeviceId(ctx);
        return "";
    }

    /**
     * 返回Lausanne应用签名.
     *
     * @return
     */
    @Override
    public byte[] getSignatureHash() {
        return Lausanne.getInstance().getSignatureHash();
    }

    /**
     * 返回服务器地址。默认返回空。
     *
     * @return
     */
    @Override
    public String getServerAddress() {
        return null;
    }

    /**
     * 返回标志位.
     *
     * @return
     */
    @Override
    protected boolean isDebugMode() {
        return false;
    }

    /**
     * 服务器IP, 不指定.
     *
     * @return
     */
    @Override
    public String getServerIp() {
        return null;
    }

    /**
     * 获取渠道ID.
     *
     * @param ctx
     * @return
     */
    @Override
    public String getChannelId(final Context ctx) {
        return DeviceInfoUtils.getChannelId(ctx);
    }

    /**
     * 获取客户端ID.
     *
     * @param ctx
     * @return
     */
    @Override
    public String getClientId(final Context ctx) {
        return DeviceInfoUtils.getClientId(ctx);
    }

    /**
     * 产品 id
     * @return
     */
    @Override
    public byte getProductId() {
        return 72;
    }

    // 检测服务地址, 优先读取配置文件.
    @Override
    public String getCheckerUrl() {
        // A value for url_checker_address in url_protector.prop wins; only when it is absent is
        // the built-in test address, the last argument, used.
        return ConfigPropUtil.getString(context, "url_protector.prop", "url_checker_address", "http://test.urlcheck.example/v3/u/c/");
    }

    @Override
    public byte getSdkVersion() {
        // Adds nothing to the base class and returns its value unchanged.
        return super.getSdkVersion();
    }
}
