/*
 * Turns each Chinese character into lowercase pinyin without tone marks and copies every other
 * character unchanged. For example, "中a" becomes "zhonga". A character with several readings uses
 * its first one.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String convertToPinyin(String inputString) {
        StringBuffer output = new StringBuffer();
        // inputString must not be null, because toCharArray is called on it directly.
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format =new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i=0; i<input.length; i++){
            // Only characters above 128 are looked up. ASCII letters, digits and the value 128
            // itself are copied as they are.
            if (input[i] > 128){
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    // A character above 128 that has no pinyin, such as an accented Latin letter,
                    // returns null or an empty array and is copied unchanged.
                    if (temp != null && temp.length > 0) {
                        output.append(temp[0]);
                    } else {
                        output.append(input[i]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                output.append(input[i]);
            }
        }
        return output.toString();
    }
}
