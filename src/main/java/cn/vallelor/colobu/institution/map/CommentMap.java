/*
 * Maps comment responses from the network layer into view objects for comment lists and
 * per-student counts. commentMap also keeps only the comments written by the logged-in teacher,
 * whose user id it recovers from a serialized account stored in ColobuPreferences. Each method
 * expects a non-null array and keeps its order.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.util.SerializeUtil;
import cn.vallelor.colobu.institution.vo.CommentCountVo;
import cn.vallelor.colobu.institution.vo.CommentVo;

import java.io.IOException;
import java.util.ArrayList;

public class CommentMap {

    public static ArrayList<CommentVo> commentListMap(NetworkBean.CommentItem[] commentResults){
        ArrayList<CommentVo> commentList = new ArrayList<>();
        // commentTo stays unset when an item has no class student, and the review time becomes the
        // comment date.
        for (NetworkBean.CommentItem commentResult : commentResults){
            CommentVo commentVo = new CommentVo();
            if(commentResult.classStudent!=null){
                commentVo.setCommentTo(commentResult.classStudent.classStudentName);
            }
            commentVo.setCommentDate(commentResult.reviewAt);
            commentVo.setContent(commentResult.content);
            commentList.add(commentVo);
        }
        return commentList;
    }

    public static ArrayList<CommentVo> commentMap(NetworkBean.CommentResult[] commentResults){

        // The stored account string is deserialized to get the current user id. If that throws,
        // the id stays 0, and only comments whose teacher id is 0 pass the filter.
        String userAccount = ColobuPreferences.getInstance().getStringKey("user_account_key");
        long userId = 0;
        try {
            userId = SerializeUtil.deSerialization(userAccount).getUserId();
        }catch (IOException e){
            e.printStackTrace();
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        ArrayList<CommentVo> commentList = new ArrayList<>();
        for (NetworkBean.CommentResult commentResult : commentResults){
            CommentVo commentVo = new CommentVo();
            commentVo.setCommentId(commentResult.id);
            commentVo.setCommentTo(commentResult.babyName);

            commentVo.setCommentDate(commentResult.commentAt);
            commentVo.setContent(commentResult.content);

            // Every result must have a non-null teacher, since its userId is read without a check.
            // Example: with user id 42, results from teachers 42, 7 and 42 give a two-item list.
            NetworkBean.CommentTeacherInfo commentTeacherInfo = commentResult.teacher;
            if(commentTeacherInfo.userId==userId){
                commentList.add(commentVo);
            }
        }
        return commentList;
    }

    public static ArrayList<CommentCountVo> commentCountMap(NetworkBean.CommentCountInfoResult[] commentCounts){
        ArrayList<CommentCountVo> commentCountVos = new ArrayList<>();
        for(NetworkBean.CommentCountInfoResult count : commentCounts){
            CommentCountVo commentCountVo = new CommentCountVo();
            commentCountVo.setReviewCount(count.reviewCount);
            commentCountVo.setClassStudentName(count.classStudentName);
            commentCountVo.setClassStudentId(count.classStudentId);
            commentCountVos.add(commentCountVo);
		}
		return commentCountVos;
	}
}
