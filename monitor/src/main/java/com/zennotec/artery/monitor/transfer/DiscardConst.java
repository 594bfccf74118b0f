package com.zennotec.artery.monitor.transfer;

/**
 * 不记录到mongodb当中的日志统计信息
 *
 */
public interface DiscardConst {
    /**
     * 记录id
     */
    public static final String KEY_ID = "id";

    /**
     * 记录ip
     */
    public static final String KEY_IP = "ip";

    /**
     * 记录DB
     */
    public static final String KEY_DB = "db";

    /**
     * 记录开始时间
     */
    public static final String KEY_START = "start";

    /**
     * 记录结束时间
     */
    public static final String KEY_END = "end";

    /**
     * 丢弃信息
     */
    public static final String KEY_INFO = "info";

    /**
     * 时间周期
     */
    public static final String KEY_PERIOD = "period";

    /**
     * 丢弃类型
     */
    public static final String KEY_DISCARD_TYPE = "discardType";

    /**
     * 丢弃周期
     */
    public static final String KEY_DISCARD_PERIOD = "discatdPeriod";

    /**
     * 丢弃数量
     */
    public static final String KEY_DISCARD_COUNT = "discardCount";
}
