// Stand-in for the Bmob cloud SDK: finds rows of the in-process store by equal field values.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The row class is the listener's type argument, so the listener must be an anonymous subclass
 * such as new FindListener&lt;UserInfo&gt;() {...}.
 */
public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String field, Object value) {
        equalTo.put(field, value);
        return this;
    }

    /**
     * Filters rows of the in-process store by comparing Java fields through reflection, whereas
     * the Bmob SDK sends the query to its cloud service; the answer still arrives by a post to the
     * main looper.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Type type = listener.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)
                || !(((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class)) {
            Bmob.post(() -> listener.done(null, new BmobException(9015, "row class unknown")));
            return;
        }
        Class<T> rowClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        for (T row : Bmob.rows(rowClass)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        Bmob.post(() -> listener.done(found, null));
    }

    private boolean matches(Object row) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            Field field = field(row.getClass(), condition.getKey());
            try {
                if (field == null || !Objects.equals(field.get(row), condition.getValue())) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return true;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
