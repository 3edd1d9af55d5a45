package cn.vallelor.colobu.institution.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A banner tweet the user has closed in a class, so it is not shown again.
 */
@DatabaseTable(tableName = "tweet_read")
public class TweetReadBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Long userId;
    @DatabaseField
    private Long classId;
    @DatabaseField
    private Long tweetId;

    public TweetReadBean() {
    }

    public TweetReadBean(Long userId, Long classId, Long tweetId) {
        this.userId = userId;
        this.classId = classId;
        this.tweetId = tweetId;
    }
}
