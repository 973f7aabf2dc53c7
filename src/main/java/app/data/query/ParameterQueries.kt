package app.data.query

import androidx.room.util.performSuspending
import app.data.value.ParameterTypeInfo

// The search filter parameters of the article DAO (RowMappers), read by app.article2.ParameterMapper.
/** The stored filter parameters (parameterTypeInfo), in id order. */
internal suspend fun RowMappers.queryParameters(): List<ParameterTypeInfo> =
    performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT Id, title, description, type, minValue, maxValue FROM parameterTypeInfo ORDER BY Id").use { statement ->
            val rows = ArrayList<ParameterTypeInfo>()
            while (statement.step()) {
                rows += ParameterTypeInfo(statement.getText(1), statement.getText(2), statement.getText(3), statement.getText(4), statement.getText(5), statement.getLong(0).toInt())
            }
            rows
        }
    }

/** The values a list parameter takes, as the search's list filter matches them (the string view). */
internal suspend fun RowMappers.queryList(parameter: ParameterTypeInfo): List<String> =
    performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT DISTINCT Value FROM entity2parameters_value_string_view WHERE TypeParameterId = ? ORDER BY Value").use { statement ->
            statement.bindLong(1, parameter.id.toLong())
            val values = ArrayList<String>()
            while (statement.step()) {
                values += statement.getText(0)
            }
            values
        }
    }
