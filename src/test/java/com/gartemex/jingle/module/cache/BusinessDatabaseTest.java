package com.gartemex.jingle.module.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartemex.jingle.AppRun;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessDatabaseTest {

    /** The app reads its server address once; point it at the stand-in before the app starts. */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /**
     * A recorded call waits in the stay-upload queue, with its failed tries counted, until both the
     * call record and the recording file have gone up; then it leaves the queue.
     */
    @Test
    public void stayUploadStaysQueuedUntilRecordAndFileAreUploaded() {
        PreferenceUtils.putString("sptool_tenant_id", "t1");
        PreferenceUtils.putString("user_id", "u1");
        BusinessDatabase database = BusinessDatabase.getInstance();

        CallRecordStayUpload call = new CallRecordStayUpload();
        call.setSaleClueId("42");
        call.setCaller("10086");
        call.setCalled("13800000000");
        call.setClueType(2);
        call.setCallTime(1500000000000L);
        call.setCallDuration(30);
        call.setRecordFilePath("/records/42.amr");
        call.setFileTryCount(-1);
        assertEquals(1, database.saveStayUpload(call));

        List<CallRecordStayUpload> queue = database.getStayUploads();
        assertEquals(1, queue.size());
        CallRecordStayUpload stored = queue.get(0);
        assertEquals("42", stored.getSaleClueId());
        assertEquals("13800000000", stored.getCalled());
        assertEquals(1, stored.getFileTryCount());

        stored.setUploadFlag(CallRecordStayUpload.UploadFlag.RECORD_SUCCESS.getValue());
        assertEquals(1, database.saveStayUpload(stored));
        assertEquals(1, database.getStayUploads().size());

        stored.setUploadFlag(CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue());
        assertEquals(0, database.saveStayUpload(stored));
        List<CallRecordStayUpload> left = database.getStayUploads();
        assertTrue(left == null || left.isEmpty());
    }
}
