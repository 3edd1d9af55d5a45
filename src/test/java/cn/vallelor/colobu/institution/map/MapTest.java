/*
 * Checks two mappers that turn server replies, parsed with Gson, into the app's view objects: a
 * feed list with media, comments and votes, and per-class attendance counts.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.AppTestCase;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class MapTest extends AppTestCase {

    @Test
    public void feedReplyBecomesFeedWithMediaCommentsAndVotes() {
        // One feed with one video media, two comments (the first a reply to Bob) and one vote.
        String json = "[{\"feedId\":7,\"content\":\"hi\",\"createAt\":5,\"creator\":{\"nickName\":\"Amy\",\"createUserId\":3,\"userTypeId\":1},"
                + "\"medias\":[{\"path\":\"jxt/a.mp4\",\"mediaId\":9,\"mediaTypeId\":2}],"
                + "\"comments\":[{\"commentId\":11,\"content\":\"c\",\"commentUser\":{\"nickName\":\"Amy\",\"userTypeId\":1},"
                + "\"replyCommentUser\":{\"nickName\":\"Bob\",\"createUserId\":4}},"
                + "{\"commentId\":12,\"content\":\"d\",\"commentUser\":{\"nickName\":\"Bob\",\"userTypeId\":2}}],"
                + "\"upVotes\":[{\"upVoteUser\":{\"nickName\":\"Bob\",\"createUserId\":4}}]}]";
        List<FeedVo> feeds = FeedMap.feedListMap(new Gson().fromJson(json, NetworkBean.FeedResult[].class));

        FeedVo feed = feeds.get(0);
        assertEquals(7L, (long) feed.getFeedId());
        assertEquals(0, (int) feed.getFeedType());
        assertEquals("jxt/a.mp4", feed.getMediaList().get(0).getImagePath());
        // Amy's userTypeId of 1 gets the 老师 suffix added to her name; Bob's userTypeId of 2 is
        // left as his plain name.
        assertEquals("Amy老师", feed.getCommentList().get(0).getCommentByName());
        assertEquals("Bob", feed.getCommentList().get(1).getCommentByName());
        // The voter's id is taken from createUserId.
        assertEquals(4L, feed.getUpVoteList().get(0).getUserId());
    }

    @Test
    public void attendanceCountsTakeEachStatusAndKeepMissingOnesAtZero() {
        // Class A has clock statuses 1, 3 and 9; class B has no counts, no clocks and no school
        // time.
        String json = "{\"classClockCounts\":[{\"className\":\"A\",\"studentCount\":10,\"schoolTime\":{\"id\":5,\"beginTime\":\"09:00\"},"
                + "\"clocks\":[{\"clockStatus\":1,\"clockNum\":6},{\"clockStatus\":3,\"clockNum\":2},{\"clockStatus\":9,\"clockNum\":1}]},"
                + "{\"className\":\"B\"}]}";
        List<ClassAttendanceVo> list = AttendanceMap.attendanceCountMap(new Gson().fromJson(json, NetworkBean.AttendanceCountResult.class));

        assertEquals(2, list.size());
        ClassAttendanceVo a = list.get(0);
        // Status 1 counts as attendance (6) and status 3 as truancy (2); with no entry for leave,
        // that count stays 0.
        assertEquals(6, a.getAttendanceCount());
        assertEquals(0, a.getOnLeaveCount());
        assertEquals(2, a.getTruantCount());
        // The id comes from the nested schoolTime object.
        assertEquals(5, a.getSchoolId());
        assertEquals("09:00", a.getBeginTime());
        // Class B is still listed, with its counts at zero.
        assertEquals(0, list.get(1).getAttendanceCount());
    }
}
