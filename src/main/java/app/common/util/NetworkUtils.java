/*
 * Answers connectivity questions about the device: whether the active network reaches the
 * internet, whether any usable IPv6 address exists, and whether IPv6 is present with no IPv4. The
 * two IPv6 checks first require isInternetAvailable and then scan addresses. hasIpv6Connectivity
 * reads the active network's link properties on API 24 and up, then falls back to enumerating
 * every network interface. Each candidate address passes through isIpv6Address, which drops
 * loopback and link-local text. Failures are printed and reported as false.
 */
package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 检查网络是否有可用的IPv6连接
     *
     * @param context 上下文
     * @return 是否有IPv6连接
     */
    public static boolean hasIpv6Connectivity(Context context) {
        // 先检查网络是否可用
        if (!isInternetAvailable(context)) {
            return false;
        }

        // Android 7.0 (API 24) 及以上版本，使用LinkProperties检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A miss here is not final; the interface scan below still runs and can return true.
            if (hasIpv6LinkAddress(context)) {
                return true;
            }
        }

        // 使用 NetworkInterface 作为补充检查
        return hasIpv6Interface();
    }

    /**
     * 检查是否有Internet可用连接
     *
     * @param context 上下文
     * @return 是否已连接Internet
     */
    public static boolean isInternetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // From API 23 the network must have both the INTERNET and VALIDATED capabilities, so a
        // network that is connected but not yet validated reports false. Older releases only check
        // isConnected on NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.net.Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * 检查是否存在IPv6地址
     *
     * @return 是否存在IPv6地址
     */
    public static boolean hasIpv6Interface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();

                // 排除回环接口和未启用的接口
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }

                // 排除虚拟接口
                String name = ni.getDisplayName().toLowerCase();
                // toLowerCase uses the default locale; any interface whose display name contains
                // "dummy" is skipped.
                if (name.contains("dummy")) {
                    continue;
                }

                // 遍历所有IP地址
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                // The first address that passes isIpv6Address ends both loops with true; fe80
                // link-local addresses don't count.
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();

                    // 检查是否为IPv6地址
                    if (isIpv6Address(address.getHostAddress())) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException is printed and the method falls through to false, even if some
            // interfaces were already scanned.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查是否是纯IPv6网络
     */
    public static boolean isIpv6Only(Context context) {
        if (!isInternetAvailable(context)) {
            return false;
        }

        // Unlike hasIpv6Interface, this scan does not skip dummy interfaces.
        try {
            boolean hasIpv6 = false;
            boolean hasIpv4 = false;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = nif.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    String ip = addr.getHostAddress();

                    if (addr instanceof Inet6Address && isIpv6Address(ip)) {
                        hasIpv6 = true;
                    } else if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        hasIpv4 = true;
                    }
                }
            }

            // 如果有IPv6但没有非回环IPv4，则可能是IPv6-only
            return hasIpv6 && !hasIpv4;

        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查字符串是否为IPv6地址
     */
    public static boolean isIpv6Address(String ip) {
        // Null or empty text returns false before any parsing.
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        // 排除回环地址和链路本地地址
        if ("::1".equals(ip) || ip.startsWith("fe80:")) {
            return false;
        }

        try {
            // Given an IP literal, getByName parses it without a DNS lookup, and an IPv4 literal
            // yields Inet4Address and so false. Any exception is printed and gives false.
            InetAddress inetAddress = InetAddress.getByName(ip);
            return inetAddress instanceof Inet6Address;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查是否有IPv6链路地址
     */
    public static boolean hasIpv6LinkAddress(Context context) {
        // Calls getActiveNetwork, which is available from API 23; hasIpv6Connectivity calls this
        // method only on API 24 and up. Any exception, including one from a null context, is
        // printed and returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            android.net.Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            LinkProperties linkProperties = cm.getLinkProperties(network);
            if (linkProperties == null) {
                return false;
            }
            // One IPv6 address on the active network's link, other than loopback or link-local, is
            // enough to return true.
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                if (isIpv6Address(linkAddress.getAddress().getHostAddress())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
