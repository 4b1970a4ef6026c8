package unnamed;

public class PinyinConverter {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String convertToPinyin(String inputString) {
        StringBuffer output = new StringBuffer();
        char[] input = inputString.toCharArray();
        bqx format =new bqx();
        format.a(bqw.b);
        format.a(bqy.b);
        for (int i=0; i<input.length; i++){
            if (input[i] > 128){
                try {
                    String[] temp = bqq.a(input[i], format);
                    output.append(temp[0]);
                } catch (bra e) {
                    e.printStackTrace();
                }
            } else {
                output.append(input[i]);
            }
        }
        return output.toString();
    }
}
