/*
 * Trims text so its weighted length fits a limit, counting a character as 1 if the default charset
 * encodes it in one byte and 2 otherwise. limitByteCount is the entry point: it decides whether
 * the inserted phrase sits at the end, start or middle, keeps the other parts whole and shortens
 * only the phrase through geLimitString. It returns the new text with a cursor position, or null
 * when nothing needs trimming.
 */
package com.app.jagles.sdk.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class LimitStringTool
{

    /**
     * Result of a trim: the new text and the index where the cursor should sit after the kept part
     * of the phrase; only the tool can build one.
     */
    public static class LimitString
    {
        private String str;
        private int selectPosition;

        public int getSelectPosition()
        {
            return selectPosition;
        }

        @Override
        public String toString()
        {
            return str;
        }

        private LimitString(String str, int selectPosition)
        {
            this.str = str;
            this.selectPosition = selectPosition;
        }
    }

    /**
     * Example: "a中" counts 1 + 2 = 3.
     */
    private static int convertToByteCount(String str)
    {
        int OneByteCount = 0, MoreByteCount = 0;
        for (int i = 0; i < str.length(); i++)
        {
            if (str.substring(i, i + 1).getBytes().length > 1)
            {
                MoreByteCount++;
            }
            else
            {
                OneByteCount++;
            }
        }
        return OneByteCount + MoreByteCount * 2;
    }

    /**
     * Walks the text one chunk at a time, charging 2 for a multi-byte chunk and 1 otherwise, and
     * stops at the first chunk that would take the budget below zero. A budget of 0 or less yields
     * an empty string; budget 3 on "a中b" keeps "a中".
     */
    private static LimitString geLimitString(String str, int limitCount)
    {
        int startIndex = 0;
        String returnStr = "";
        String restStr = str;
        for (int i = 0; i < str.length(); i += startIndex)
        {
            String oneChar;
            // The chunk is the first code point (2 chars for a surrogate pair) when isContainEmoji
            // finds a surrogate character anywhere in the remaining text, else 1.
            startIndex = NickHandleTool.isContainEmoji(restStr) ? Character.charCount(restStr.codePointAt(0)) : 1;
            oneChar = startIndex == restStr.length() ? restStr : restStr.substring(0, startIndex);
            //处理两个字节是emoji某一非表情图标的情况
            if (startIndex == 2 && !NickHandleTool.isContainEmoji(restStr))
            {
                startIndex = 1;
                oneChar = restStr.substring(i, i + startIndex);
            }
            limitCount -= oneChar.getBytes().length > 1 ? 2 : 1;
            if (limitCount >= 0)
            {
                returnStr += oneChar;
                // On the last chunk restStr is left as is; the loop still ends, because i then
                // reaches the string length.
                if (restStr.length() > startIndex)
                {
                    restStr = restStr.substring(startIndex);
                }
            }
            else
            {
                break;
            }
        }
        return new LimitString(returnStr, returnStr.length());
    }

    /**
     * 从结尾开始获取满足条件的字符串
     */
    private static LimitString getUTFLimitStringFromEnd(String str, int startIndex, int length, int limitCount)
    {
        // Example: "abcde", startIndex 3, limit 4: "abc" costs 3, leaving 1, so the tail becomes
        // "d", giving "abcd" with cursor 4.
        String strFront = str.substring(0, startIndex);
        String strLimit = geLimitString(str.substring(startIndex), limitCount - convertToByteCount(strFront)).toString();
        String returnStr = strFront + strLimit;
        return new LimitString(returnStr, returnStr.length());
    }

    /**
     * 从开始开始获取满足条件的字符串
     */
    private static LimitString getUTFLimitStringFromStart(String str, int length, int limitCount)
    {
        String strFront = str.substring(0, length);
        String strBack = str.substring(length);
        // Example: "abcdef", length 3, limit 4: "def" costs 3, so the front phrase shrinks to "a",
        // giving "adef" with cursor 1, right after the kept phrase.
        strFront = geLimitString(strFront, limitCount - convertToByteCount(strBack)).toString();
        String returnStr = strFront + strBack;
        return new LimitString(returnStr, strFront.length());
    }

    /**
     * 从指定的开始位置获取满足条件的字符串
     */
    private static LimitString getUTFLimitStringFromMiddle(String str, int startIndex, int length, int limitCount)
    {
        String strFront = str.substring(0, startIndex);
        String strMiddle = str.substring(startIndex, startIndex + length);
        String strBack = str.substring(startIndex + length);

        // The budget for the phrase is the limit minus the weights of the untouched text on both
        // sides.
        strMiddle = geLimitString(strMiddle, limitCount - convertToByteCount(strFront) - convertToByteCount(strBack)).toString();
        String returnStr = strFront + strMiddle + strBack;
        return new LimitString(returnStr, strFront.length() + strMiddle.length());
    }

    private static LimitString getUTFLimitString(String str, int startIndex, int length, int limitCount) throws UnsupportedEncodingException
    {
        int OneByteCount = 0, MoreByteCount = 0;

        for (int i = 0; i < str.length(); i++)
        {
            if (str.substring(i, i + 1).getBytes().length > 1)
            {
                MoreByteCount++;
            }
            else
            {
                OneByteCount++;
            }
        }
        int utfByteCount = OneByteCount + MoreByteCount * 2;
        // Null means the text already fits and the caller keeps it unchanged.
        if (utfByteCount <= limitCount)
        {
            return null;
        }
        // A phrase that ends at the string end takes this branch first, even when it also starts
        // at 0.
        if (startIndex == str.length() - length)
        {
            return getUTFLimitStringFromEnd(str, startIndex, length, limitCount);
        }
        else if (startIndex == 0)
        {
            return getUTFLimitStringFromStart(str, length, limitCount);
        }
        return getUTFLimitStringFromMiddle(str, startIndex, length, limitCount);
    }

    /**
     * 判断是否昵称长度超过限制
     */
    public static boolean isMoreThanLimitCount(String str, int limitCount)
    {
        if (TextUtils.isEmpty(str))
        {
            return false;
        }
        return convertToByteCount(str) > limitCount;
    }

    /**
     * 获取满足条数的限制字符串
     *
     * @param str
     * @param startIndex 输入参数原始位置
     * @param eventType  输入类型 0:UTF
     * @param length     词组长度
     * @param limitCount 最大限制条数
     * @return
     */
    public static com.app.jagles.sdk.utils.LimitStringTool.LimitString limitByteCount(String str, int startIndex, int eventType, int length, int limitCount)
    {
        if (eventType == 0)
        {
            //没有超过，不需要处理
            if (str.length() <= limitCount / 4)
            {
                // Quick skip without counting: text of at most limitCount / 4 characters returns
                // null, e.g. 5 characters under limit 20.
                return null;
            }
            try
            {
                return getUTFLimitString(str, startIndex, length, limitCount);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
