/*
 * Maps emoticon tags such as [微笑] to their position in a fixed array and back, so a tag's index
 * can select its replacement image.
 */
package android.yi.com.imcore.configer;

/**
 * 描述：表情工具类
 */
public class EmoticonUtil {
	public static String[] emoticonData = new String[]{
			"[大笑]","[微笑]","[亲吻]","[色]","[激动]","[吐舌]"
			,"[鬼脸]","[尴尬]","[流汗]","[哭]","[惊讶]","[害怕]"
			,"[困]","[惊恐]","[笑哭]","[发怒]","[得意]","[睡]"
			,"[囧]","[吐]","[玫瑰]","[强]","[握手]","[拜托]"
			,"[胜利]","[拳头]","[ok]","[鼓掌]"
	};
	/**
	 * 描述:通过表情中文获取表情替换图片下标
	 *
	 * @param name  表情符号，如[微笑]
	 * @return 下标，找不到时返回-1
	 */
	public static int getIndex(String name){
		int index = -1;
		// This is a linear scan. name must be non-null because equals is called on it, and a tag
		// that matches nothing leaves index at -1.
		for(int i =0;i<emoticonData.length;i++){
			if(name.equals(emoticonData[i])){
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * 描述:返回表情中文
	 *
	 * @param index 表情下标
	 * @return String
	 */
	public static String emojiStr(int index){
		String name;
		// index+1 > length rejects anything past the last slot: with the 28 entries, index 28 gets
		// the fallback text.
		if(index < 0 || index+1>emoticonData.length){
			name = "不识别表情";
		}else {
			name = emoticonData[index];
		}
		return name;

	}
}
