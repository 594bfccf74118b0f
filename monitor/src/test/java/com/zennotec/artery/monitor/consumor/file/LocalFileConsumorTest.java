/*
 * Tests the local file consumer, which writes under root/year/month/day/yyyyMMdd-N.log. It writes
 * one JSON line per record, adds md5 only to sql records, and keeps writing the highest-numbered
 * file until that file grows past MAXSIZE, then starts the next number.
 */
package com.zennotec.artery.monitor.consumor.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mongodb.util.JSON;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileConsumorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileConsumor consumor;

    private File dayDir;

    private String day;

    @Before
    public void setUp() {
        consumor = new LocalFileConsumor();
        consumor.setFilePath(tmp.getRoot().getPath());
        Calendar cal = Calendar.getInstance();
        dayDir = new File(tmp.getRoot(), cal.get(Calendar.YEAR) + File.separator + (cal.get(Calendar.MONTH) + 1)
                + File.separator + cal.get(Calendar.DAY_OF_MONTH));
        day = new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * A minimal record: just a collection and a recordData with one key, which is enough for the
     * consumer to write it.
     */
    private static Map<String, Object> record(String collection, String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("collection", collection);
        record.put("recordData", data);
        return record;
    }

    private List<String> lines(int number) throws Exception {
        return Files.readAllLines(new File(dayDir, day + "-" + number + ".log").toPath());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> recordData(String line) {
        return (Map<String, Object>) ((Map<String, Object>) JSON.parse(line)).get("recordData");
    }

    @Test
    public void writesOneJsonLinePerRecordAndAddsMd5ToSqlRecords() throws Exception {
        consumor.consume(Arrays.asList(record("sql", "sql", "select 1"), record("form", "url", "/index")));

        List<String> lines = lines(0);
        assertEquals(2, lines.size());
        assertEquals("95adb6e77a0884d9e50232cb8c5c969d", recordData(lines.get(0)).get("md5"));
        assertEquals("/index", recordData(lines.get(1)).get("url"));
        assertFalse(recordData(lines.get(1)).containsKey("md5"));
    }

    @Test
    public void writesTheNewestNumberedFileAndTheNextOnceItIsFull() throws Exception {
        // Files 0, 9 and 10 exist and are empty. The record must go to 10, which shows the choice
        // is by number, since 9 sorts after 10 by name.
        dayDir.mkdirs();
        for (int number : new int[] { 0, 9, 10 }) {
            new File(dayDir, day + "-" + number + ".log").createNewFile();
        }
        consumor.consume(Collections.singletonList(record("form", "url", "/a")));
        assertEquals(1, lines(10).size());
        assertEquals(0, lines(9).size());

        // Growing file 10 past MAXSIZE makes the next write start file 11.
        RandomAccessFile full = new RandomAccessFile(new File(dayDir, day + "-10.log"), "rw");
        full.setLength(LocalFileConsumor.MAXSIZE + 1);
        full.close();
        consumor.consume(Collections.singletonList(record("form", "url", "/b")));
        assertEquals("/b", recordData(lines(11).get(0)).get("url"));
    }
}
