package com.app.jagles.sdk.utils;

import android.text.TextUtils;

import com.app.jagles.sdk.pojo.device.DeviceGroupInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.device.IPDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NickHandleTool
{

    private static int convertStringToInt(String s)
    {
        if (!TextUtils.isEmpty(s)) try
        {
            int reI = Integer.parseInt(s);
            if (reI < 0 || reI >= 99)
            {
                return -1;
            }
            return reI;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 判断是否包含emoji表情字符 使用unicode编码范围判定
     *
     * @param str 输入的字符串
     * @return 是否包含
     */
    public static boolean isContainEmoji(String str)
    {
        String uniqueStr = "[Emoji" + System.currentTimeMillis() + "]";
        String reStr = str.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", uniqueStr);
        return reStr.contains(uniqueStr);
    }

    /**
     * 格式化用户名
     */
    public static String formatNick(String nick)
    {
        if (nick == null)
        {
            return null;
        }
        nick = nick.trim();
        // remove illegal characters
        nick = removeIllegalChar(nick);
        return nick;
    }

    /**
     * 生成新的昵称 e.g. nick -> nick(2), nick2 -> nick3, nick(2) -> nick(3)
     *
     * @param nick         需要修正的昵称
     * @param existNickArr 参照昵称列表
     * @return 新修正的昵称
     */
    public static String genNewNick(String nick, List<String> existNickArr)
    {
        if (nick == null)
        {
            return "";
        }
        int suffixId = 1;
        boolean isSpecialSuffix = false;

        if (nick.endsWith(")"))
        {
            isSpecialSuffix = true;
            int index = nick.lastIndexOf('(');
            if (index != -1)
            {
                try
                {
                    suffixId = Integer.parseInt(nick.substring(index + 1, nick.length() - 1));
                    nick = nick.substring(0, index);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            final String tmpSuffix = getNumFromEndOfString(nick);
            int tmpSuffixId = convertStringToInt(tmpSuffix);
            if (tmpSuffixId != -1)
            {
                suffixId = tmpSuffixId;
                nick = nick.substring(0, nick.length() - tmpSuffix.length());
            }
            else
            {
                isSpecialSuffix = true;
            }
        }
        if (isSpecialSuffix)
        {
            return generateWithBracketSuffix(nick, suffixId, existNickArr);
        }
        else
        {
            return generateWithNumberSuffix(nick, suffixId, existNickArr);
        }
    }

    private static String generateWithBracketSuffix(String nick, int suffixId, List<String> existNickArr)
    {
        String newNick = nick + "(" + (suffixId + 1) + ")";
        if (isNickExist(newNick, existNickArr))
        {
            return generateWithBracketSuffix(nick, suffixId + 1, existNickArr);
        }
        else
        {
            return newNick;
        }
    }

    private static String generateWithNumberSuffix(String nick, int suffixId, List<String> existNickArr)
    {
        String newNick = nick + (suffixId + 1);
        if (isNickExist(newNick, existNickArr))
        {
            return generateWithNumberSuffix(nick, suffixId + 1, existNickArr);
        }
        else
        {
            return newNick;
        }
    }

    /**
     * 获取常规设备昵称列表 去除设备本身
     *
     * @param deviceId   设备id
     * @param deviceList 设备列表
     * @return 昵称列表
     */
    public static List<String> getCommonNickList(String deviceId, List<DeviceInfo> deviceList)
    {
        List<String> nickList = new ArrayList<String>();
        if (deviceList != null)
        {
            for (DeviceInfo deviceInfo : deviceList)
            {
                if (deviceId == null || !deviceId.equals(deviceInfo.getEseeid()))
                {
                    nickList.add(deviceInfo.getNickname());
                }
            }
        }
        return nickList;
    }

    /**
     * 获取组名称列表 去除本身
     *
     * @param groupId      组Id
     * @param deviceGroups 组列表
     * @return 组名称列表
     */
    public static List<String> getGroupNameList(long groupId, List<DeviceGroupInfo> deviceGroups)
    {
        List<String> nickList = new ArrayList<String>();
        if (deviceGroups != null)
        {
            for (DeviceGroupInfo deviceGroupInfo : deviceGroups)
            {
                if (groupId <= 0 || groupId != deviceGroupInfo.getGroup_id())
                {
                    nickList.add(deviceGroupInfo.getName());
                }
            }
        }
        return nickList;
    }

    /**
     * 获取IP设备昵称列表 去除自身
     *
     * @param deviceId   设备id
     * @param deviceList 设备列表
     * @return 昵称列表
     */
    public static List<String> getIPNickList(String deviceId, List<IPDeviceInfo> deviceList)
    {
        List<String> nickList = new ArrayList<String>();
        if (deviceList != null)
        {
            for (IPDeviceInfo deviceInfo : deviceList)
            {
                if (deviceId == null || !deviceId.equals(deviceInfo.getDevice_id()))
                {
                    nickList.add(deviceInfo.getNickname());
                }
            }
        }
        return nickList;
    }

    /**
     * 获取字符串最末的数字
     *
     * @param src 原始字符串
     * @return 末尾的数字
     */
    private static String getNumFromEndOfString(String src)
    {
        char c;
        int length = src.length() - 1;
        String num = "";
        while (length >= 0 && (c = src.charAt(length)) >= '0' && c <= '9')
        {
            num = c + num;
            length--;
        }
        return src.length() == num.length() ? "" : num;
    }

    /**
     * @param nick         用户名
     * @param existNickArr 可能重复的用户列表
     * @return 是否存在同名的用户
     */
    public static boolean isNickExist(String nick, List<String> existNickArr)
    {
        if (nick != null && existNickArr != null)
        {
            for (String curNick : existNickArr)
            {
                if (nick.equals(curNick))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除特殊字符
     *
     * @param nick 可能含有特殊字符的字符串
     * @return 去除特殊字符后的字符串
     */
    public static String removeIllegalChar(String nick)
    {
        if (nick == null)
        {
            return null;
        }
        // unicode中的0x00到0x1f是ascii无法显示的区域，不允许用户输入
        nick = nick.replaceAll("[\\u0000-\\u001f]", "");
        return nick;
    }

}
