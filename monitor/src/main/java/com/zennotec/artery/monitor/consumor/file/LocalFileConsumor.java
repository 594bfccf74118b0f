/*
 * Appends batches of monitoring records to local log files, one JSON object per line, under a base
 * directory split into year, month and day. Each consume call first points writingFile at today's
 * newest file when it is unset or from another day. It then moves to the next numbered file once
 * the current one is over MAXSIZE, and appends the whole batch in one write. File names are
 * yyyyMMdd, a dash, a sequence number and .log, and choosing the file relies on parsing that
 * format.
 */
package com.zennotec.artery.monitor.consumor.file;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.MonitorUtil;
import com.zennotec.artery.monitor.disruptor.IConsumor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class LocalFileConsumor implements DisposableBean, IConsumor {

    private static final Logger logger = LoggerFactory.getLogger(LocalFileConsumor.class);

    private boolean enable;

    private String filePath;

    private File writingFile = null;

    /**
     * 2 * 1024 * 1024 = 2097152 bytes, checked once per batch before writing, so a file can exceed
     * it by up to one batch.
     */
    public static final long MAXSIZE = 2 * 1024 * 1024;

    /**
     * Open only inside writFile, and set back to null after a successful close.
     */
    private RandomAccessFile randomFile = null;

    @SuppressWarnings({ "unchecked" })
    @Override
    public void consume(List<Map<String, Object>> dataList) {
        if (dataList == null) {
            return;
        }
        // The first eight characters of the name are its yyyyMMdd date, so a mismatch means the
        // day has changed.
        if (writingFile == null || !writingFile.getName().substring(0, 8).equals(
                MonitorUtil.formatDate(new Date(), "yyyyMMdd"))) {
            initWritingFile();
        }
        if (writingFile.length() > MAXSIZE) {
            writingFile = createNextFile(writingFile);
        }
        StringBuffer sb = new StringBuffer();
        for (Map<String, Object> record : dataList) {
            Map<String, Object> data = (Map<String, Object>) record.get(MonitorConst.DATA_KEY);
            // sql数据附加md5
            if (String.valueOf(record.get(MonitorConst.COLLECTION_KEY)).equals(MonitorConst.TYPE_SQL)) {
                // Only TYPE_SQL records get an md5 of their sql text, put into the nested data map
                // itself.
                data.put("md5", MonitorUtil.getSQLMd5((String)data.get("sql")));
            }
            sb.append(JSON.serialize(record));
            sb.append("\n");
        }
        writFile(writingFile, sb.toString());
    }

    private void writFile(File file, String content) {
        try {
            randomFile = new RandomAccessFile(file, "rw");
            // 文件长度，字节数
            long fileLength = randomFile.length();
            // 将写文件指针移到文件尾
            randomFile.seek(fileLength);

            randomFile.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            logger.error("写数据文件失败：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                    randomFile = null;
                } catch (IOException e) {
                    logger.error("写数据文件失败：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 创建当天生成性能文件，并获取最大编号文件对象writingFile
     */
    private void initWritingFile() {
        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, hence the +1; the directory month and day are not
        // zero-padded.
        String path = getFilePath() + File.separator + cal.get(Calendar.YEAR) + File.separator
                + (cal.get(Calendar.MONTH) + 1) + File.separator + cal.get(Calendar.DAY_OF_MONTH);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String prefix = MonitorUtil.formatDate(new Date(), "yyyyMMdd");
        // An empty day directory starts at sequence number 0.
        if (dir.listFiles().length == 0) {
            writingFile = new File(dir, prefix + "-0.log");
            try {
				writingFile.createNewFile();
			} catch (IOException e) {
				logger.error("创建数据记录文件失败：" + e.getMessage(), e);
			}
        } else {
            List<String> files = Arrays.asList(dir.list());
            Collections.sort(files, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Skips the nine-character date-and-dash prefix and parses the number before
                    // the last dot, so -10.log sorts after -9.log; a file not named this way makes
                    // parseInt throw.
                    return Integer.parseInt(o1.substring(9, o1.lastIndexOf("."))) - Integer.parseInt(o2.substring(9, o2.lastIndexOf(".")));
                }
            });
            String newestFileName = files.get(files.size() - 1);
            writingFile = new File(dir, newestFileName);
        }
    }
    
    /**
     * 获取当前性能文件的下一个编号文件
     * @param currentFile
     * @return
     */
    private File createNextFile(File currentFile) {
    	String fileName = currentFile.getName();
    	Integer number = Integer.parseInt(fileName.substring(9, fileName.lastIndexOf(".")));
    	// Replaces the text between the first dash and the first dot, so a name ending -3.log
    	// becomes -4.log; the file itself is first created when writFile opens it in rw mode.
    	String nextFileName = fileName.replaceFirst("(?<=-)(.+?)(?=\\.)", String.valueOf(number + 1));
        return new File(currentFile.getParentFile(), nextFileName);
	}

    @Override
    public void destroy() throws Exception {
        if (randomFile != null) {
            randomFile.close();
        }
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
