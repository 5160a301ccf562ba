package com.caldazo.disney.model

/**
 * One stopwatch lap, a row of table_stopwatch: lap number, total time and lap time in ms.
 */
class StopwatchEntry {
    var num = 0
    var time = 0L
    var duration = 0L
}
