package android.yi.com.imcore.cach.sql;

/**
 * 数据库日志工具，当前各打印方法均不输出任何内容。
 */
public class DbLog {

	/**
	 * 记录异常信息（当前为空实现）
	 * @param message 自定义异常文本
	 * @param error 异常
	 */
	public static void e(String message, Throwable error) {

	}

	/**
	 * 记录异常，自定义文本（当前为空实现）
	 * @param message
	 */
	public static void e(String message) {

	}

	/**
	 * 记录信息（当前为空实现）
	 * @param message
	 */
	public static void d(String message) {

	}

	/**
	 * 在日志信息中增加调用类信息，方便阅读
	 * @param msg
	 * @return
	 */
	protected static String buildMessage(String msg) {
		// Index 2 skips this method and the logging method that calls it, so this must be called
		// from exactly one wrapper level.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		StringBuilder sb = new StringBuilder(caller.getClassName());
		sb.append(".").append(caller.getMethodName()).append("(): ").append(msg);
		return sb.toString();
	}
}
