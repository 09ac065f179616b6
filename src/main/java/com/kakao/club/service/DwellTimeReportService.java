/*
 * Turns stored dwell-time rows into a dated log line for the previous day. Each intent reads every
 * DwellTime row from DwellTimeManager and appends one line to dwell_time.txt for each row whose
 * module is "clubTotal". It then clears the table. The writeFailed flag links onHandleIntent and
 * writeTimeToFile: when an append throws, the rows are kept for a later pass.
 */
package com.kakao.club.service;

import android.app.IntentService;
import android.content.Intent;

import com.kakao.club.dao.DwellTimeManager;
import com.kakao.club.vo.DwellTime;
import com.kakao.topbroker.broadcast.ScheduleTaskReceiver;
import com.telnono.main.baseplatform.util.storage.StorageType;
import com.telnono.main.baseplatform.util.storage.StorageUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Runs one report pass per scheduled intent on the IntentService worker thread. It writes the
 * "clubTotal" dwell time, then empties the table unless a write failed.
 */
public class DwellTimeReportService extends IntentService{

    /**
     * Reset at the start of each intent. IntentService handles intents one at a time, so passes
     * never share it.
     */
    private boolean writeFailed;

    public DwellTimeReportService(){
        super("DwellTimeReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        writeFailed = false;
        List<DwellTime> dwellTimes = DwellTimeManager.getAllDwellTime();
        if(dwellTimes != null){
            for(DwellTime dwellTime : dwellTimes){
                if(dwellTime.getModuleName().equals("clubTotal")){
                    writeTimeToFile(dwellTime.getTime());
                }
            }
        }
        //finally delete all elements in db, unless the file write failed;
        if(!writeFailed){
            DwellTimeManager.deleteAll();
        }
        ScheduleTaskReceiver.completeWakefulIntent(intent);
    }

    private void writeTimeToFile(long time){

        // A negative time writes nothing and does not set writeFailed, so its rows are still
        // deleted.
        if(time < 0){
            return;
        }
        // Milliseconds are split into hours, minutes and seconds: 3,725,000 ms gives 3725 s, which
        // is 1 h, 2 m and 5 s, written as "1h2m5s".
        long sec = time / 1000;
        long h = sec / 3600;
        long m = sec % 3600 / 60;
        long s = sec % 60;

        String timeStr = h + "h" + m +"m" + s + "s";

        Calendar instance = Calendar.getInstance();
        // Dates the line as the previous day. On the first day of the year, the lenient Calendar
        // rolls back to the last day of the prior year.
        instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - 1);

        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Timestamp(instance.getTimeInMillis()));
        String line = dateStr + " : " + timeStr;

        String path = StorageUtil.getWritePath("dwell_time.txt", StorageType.TYPE_DATA);
        File file = new File(path);

        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        if(file.exists() == false){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {

            // Append mode keeps the lines written for earlier days.
            BufferedWriter bufferWritter = new BufferedWriter(new FileWriter(file,true));

            bufferWritter.append(line);
            bufferWritter.newLine();

            bufferWritter.close();

        } catch (IOException e) {
            writeFailed = true;
            e.printStackTrace();
        }

    }

}
