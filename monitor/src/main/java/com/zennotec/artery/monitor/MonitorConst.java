/*
 * Shared string constants for the monitoring client: record type names, cookie names, keys of the
 * record maps, request paths of the collection service, the two collection sides, and the stage
 * names under which discarded records are counted. The class holds no state or behaviour; other
 * classes look up or compare values by these names, so changing a value changes what is written
 * and matched elsewhere.
 */
package com.zennotec.artery.monitor;

/**
 * 采集性能监控数据客户端常量定义
 * 
 */
public class MonitorConst
{
    /**
     * Record type values; LocalFileConsumor compares the value stored under COLLECTION_KEY with
     * TYPE_SQL to decide whether to add an md5 of the SQL text.
     */
    public static final String TYPE_FORM = "form";
    public static final String TYPE_FORM_SUB = "formsub";
    public static final String TYPE_SQL = "sql";
    public static final String TYPE_AJAX = "ajax";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_LOG = "log";

    public static final String LOGININFO_KEY = "loginInfo";
    // 监控数据cookie列表
    public static final String[] MONITOR_COOKIES = { "ARTERY_MONITOR0",
            "ARTERY_MONITOR1", "ARTERY_MONITOR2", "ARTERY_MONITOR3",
            "ARTERY_MONITOR4", "ARTERY_MONITOR5", "ARTERY_MONITOR6",
            "ARTERY_MONITOR7", "ARTERY_MONITOR8", "ARTERY_MONITOR9" };
    // 实际会话cookie
    public static final String SES_SOOKIE = "ARTERY_MONITOR_COOKIE";

    /**
     * Keys of a record map: DATA_KEY holds the nested data map and COLLECTION_KEY the record type,
     * both read by LocalFileConsumor.
     */
    public static final String DATA_KEY = "recordData";
    public static final String DATABASE_KEY = "database";
    public static final String COLLECTION_KEY = "collection";
    //新增记录的serverIP字段：生产服务器的IP地址
    public static final String SERVER_IP = "serverIP";
    public static final String START_KEY = "start";
    public static final String END_KEY = "end";
    public static final String DATASOURCE_KEY = "ds";
    public static final String SQLS_KEY = "sqls";
    public static final String SQLS_COUNT_KEY = "sqlNo";
    public static final String DURATION_KEY = "duration";
    public static final String ID_KEY = "_id";

    // 采集服务通信：写入性能监控数据
    public static final String REQUEST_WRITEDATA = "/monitor/writeData";
    // 采集服务通信：解析服务向采集请求一个可以链接的socket地址
    public static final String REQUEST_GETSOCKET = "/monitor/getSocket";
    // 采集服务通信：写入丢弃统计数据
    public static final String REQUEST_DISCARDDATA = "/monitor/discardData";
    
    // 监控数据采集端
    public static final String MONITOR_SIDE_CLIENT = "client";
    public static final String MONITOR_SIDE_SERVER = "server";
    
    // 监控丢弃统计数据
    public static final String PERIOD_KEY = "period";
    public static final String DATABASE_DISCARD = "discard";
    /**
     * Stage names for discard counts; RemoteConsumor counts a failed send under PERIOD_SEND.
     */
    public static final String PERIOD_NONE              = "none-period";
    public static final String PERIOD_FILTER            = "filter";
    public static final String PERIOD_CLIENT_INPUT      = "client-input";
    public static final String PERIOD_SEND              = "send";
    public static final String PERIOD_SERVER_INPUT      = "server-input";
    public static final String PERIOD_DB_INSERT         = "db-insert";
}
