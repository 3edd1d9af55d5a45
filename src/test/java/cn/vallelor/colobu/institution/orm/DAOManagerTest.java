/*
 * Runs the app's database layer on the test device's storage, as user 42: local video feeds
 * waiting to upload, unread circle messages, and the queue of original photos to upload.
 */
package cn.vallelor.colobu.institution.orm;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.FeedBean;
import cn.vallelor.colobu.institution.bean.MessageBean;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.map.FeedMap;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DAOManagerTest extends AppTestCase {
    private DAOManager dao;

    @Before
    public void setUp() {
        // The user id is stored before the DAO is obtained; the assertions below expect rows under
        // user 42.
        ColobuPreferences.getInstance().putLongKey("user_id", 42);
        dao = DAOManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void localVideoFeedIsListedWithItsMediaUntilPublished() throws Exception {
        FeedVo feed = new FeedVo();
        feed.setFeedId(-5L);
        feed.setContent("video");
        feed.setStatus(0);
        FeedMediaVo media = new FeedMediaVo();
        media.setCreateAt(1000L);
        // A space and an apostrophe in the path, which must come back unchanged.
        media.setVideoLocalPath("/sdcard/a b's.mp4");
        ArrayList<FeedMediaVo> medias = new ArrayList<>();
        medias.add(media);
        feed.setMediaList(medias);
        // The feed is saved under circle 3, so querying circle 4 below finds nothing.
        dao.saveVideoFeed(feed, 3L);
        dao.updateFeedUploadProgress(42L, -5L, 60);
        // The media is matched by its createAt of 1000 and given its stored path.
        dao.updateMediaPath(1000L, "jxt/x.mp4", 12L);

        List<FeedVo> local = FeedMap.feedBeanToVo(dao.queryToUploadFeed(42, 3));
        assertEquals(1, local.size());
        assertEquals("video", local.get(0).getContent());
        FeedMediaVo stored = local.get(0).getMediaList().get(0);
        assertEquals("/sdcard/a b's.mp4", stored.getVideoLocalPath());
        assertEquals(60, (int) stored.getProgress());
        assertEquals("jxt/x.mp4", stored.getImagePath());
        assertTrue(dao.queryToUploadFeed(42, 4).isEmpty());

        // After this status update, circle 3 has no feed left waiting.
        dao.updateFeedStatus(42, 3L, -5L);
        assertTrue(dao.queryToUploadFeed(42, 3).isEmpty());
    }

    @Test
    public void unreadMessagesAreCountedPerCircleAndClearedPerCircle() throws Exception {
        // User 42 has two messages in circle 1 and one in circle 2; user 7 has one in circle 1.
        dao.insertCircleMessage(42L, 1, "NOTICE", 1);
        dao.insertCircleMessage(42L, 1, "FEED", 2);
        dao.insertCircleMessage(42L, 2, "FEED", 3);
        dao.insertCircleMessage(7L, 1, "FEED", 4);

        List<MessageBean> unread = dao.getCircleUnreadCount(42);
        assertEquals(2, unread.size());
        // The first entry is circle 1, with 2 unread messages.
        assertEquals(1, unread.get(0).getCircleId());
        assertEquals(2, unread.get(0).getUnreadCount());

        // This clears circle 1 for user 42 only; user 7's message is still counted afterwards.
        dao.clearCircleMessage(42, 1, null);
        unread = dao.getCircleUnreadCount(42);
        assertEquals(1, unread.size());
        assertEquals(2, unread.get(0).getCircleId());
        assertEquals(1, dao.getCircleUnreadCount(7).size());
    }

    @Test
    public void originalPhotoQueueKeepsOnlyUnfinishedUploadsOfTheUser() throws Exception {
        dao.addUploadPhoto(new UploadPhotoBean("jxt/a_origin.jpg", "/sdcard/a.jpg", 0, false, false));
        List<UploadPhotoBean> queue = dao.queryForUploadPhoto(42);
        assertEquals(1, queue.size());

        // Marking the upload completed takes it out of the queue.
        queue.get(0).setCompleted(true);
        dao.updateUploadPhoto(queue.get(0));
        assertTrue(dao.queryForUploadPhoto(42).isEmpty());
    }
}
