/*
 * Searches stored chat boxes by a text column, using the ChatBoxModel DAO from the shared database
 * helper.
 */
package com.veltetro.flashchat.components.database;

import android.text.TextUtils;

import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ChatBoxRepository {

    private Dao<ChatBoxModel, Long> getChatBoxDao() {
        return FCDataBaseHelper.getInstance().getChatBoxDao();
    }

    /**
     * Matches rows whose type column is 1 and whose column value starts with, ends with or
     * contains target; together the three LIKE patterns accept any value containing target.
     * Returns null if the query throws SQLException.
     */
    public List<ChatBoxModel> queryChatBoxes(String column, Object target) {
        List<ChatBoxModel> list = null;
        try {
            Where<ChatBoxModel, Long> where = getChatBoxDao().queryBuilder().where();
            where.and(where.eq("type", 1), where.or(where.like(column, target+"%"), where.like(column, "%"+target), where.like(column, "%"+target+"%")));
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ChatBoxModel> findChatBoxesByName(String name) {
        // A null or empty name returns null without running a query.
        return TextUtils.isEmpty(name) ? null : queryChatBoxes("name", name);
    }
}
