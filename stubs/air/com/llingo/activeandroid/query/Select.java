/*
 * Stand-in for the ORM library's Select query: a small replacement over android.database.sqlite,
 * since the library itself is not served by any registry.
 */
package air.com.llingo.activeandroid.query;

import air.com.llingo.activeandroid.ActiveAndroid;
import air.com.llingo.activeandroid.annotation.Column;
import air.com.llingo.activeandroid.annotation.Table;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of one Model table into new instances of its class. The where values are bound as
 * query parameters.
 */
public final class Select {

	private Class type;
	private String where;
	private String[] arguments;
	private String orderBy;

	public Select from(final Class type) {
		this.type = type;
		return this;
	}

	public Select where(final String where, final Object... values) {
		this.where = where;
		arguments = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			arguments[i] = String.valueOf(values[i]);
		}
		return this;
	}

	public Select orderBy(final String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/**
	 * Each field with a @Column gets the value of that column; a column the table lacks leaves
	 * its field unset.
	 */
	public List execute() {
		List rows = new ArrayList();
		String table = ((Table) type.getAnnotation(Table.class)).name();
		Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, arguments, null, null,
				orderBy);
		try {
			while (cursor.moveToNext()) {
				Object row = type.newInstance();
				// getFields reaches only public fields, and only int is read as a number while
				// every other field is set from a string, whereas ActiveAndroid fills non-public
				// fields and converts longs, booleans, doubles and other types.
				for (Field field : type.getFields()) {
					Column column = field.getAnnotation(Column.class);
					int index = column == null ? -1 : cursor.getColumnIndex(column.name());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					if (field.getType() == int.class) {
						field.setInt(row, cursor.getInt(index));
					} else {
						field.set(row, cursor.getString(index));
					}
				}
				rows.add(row);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return rows;
	}
}
