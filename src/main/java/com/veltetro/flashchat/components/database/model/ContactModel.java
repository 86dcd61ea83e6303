/*
 * Maps a contact row whose string id, name and serialized number list are stored by ORMLite.
 * Equality ignores the id and compares the name plus the numbers as an unordered collection, and
 * the hash is built to agree with that.
 */
package com.veltetro.flashchat.components.database.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = "contact")
public class ContactModel extends BaseModel
{
    @DatabaseField(columnName = "uid", id = true)
    private String id;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * The whole list is serialized into one column.
     */
    @DatabaseField(columnName = "numbers", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> numbers;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ContactModel) {
            ContactModel model = (ContactModel) o;

            // The id is not compared, so two rows with different ids but the same name and numbers
            // are equal.
            if (!TextUtils.equals(name, model.name)) {
                return false;
            }

            boolean empty_1 = isNullOrEmpty(numbers);
            boolean empty_2 = isNullOrEmpty(model.numbers);

            // A null list and an empty list count as the same.
            if (empty_1 && empty_2) {
                return true;
            }
            if (!empty_1 && !empty_2) {
                if (numbers.size() == model.numbers.size()) {
                    // Both lists are sorted in place, so the order of numbers does not matter,
                    // e.g. ["2","1"] equals ["1","2"]. This permanently reorders each object's
                    // list.
                    Collections.sort(numbers);
                    Collections.sort(model.numbers);
                    for (int i=0; i<numbers.size(); i++) {
                        if (!TextUtils.equals(numbers.get(i), model.numbers.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Summing the entry hashes is independent of order, which matches the order-free equals. A
        // null list and an empty list both add 0.
        int numbersHash = 0;
        if (numbers != null) {
            for (String number : numbers) {
                numbersHash += number == null ? 0 : number.hashCode();
            }
        }
        return 31 * (name == null ? 0 : name.hashCode()) + numbersHash;
    }

    public boolean isNullOrEmpty(List<String> list){
        return list == null || list.isEmpty() ? true : false;
    }
}
