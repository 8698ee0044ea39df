/*
 * Describes the state of a PK: the state code, start and end times, red and blue numbers, and an
 * optional result. These are held in a nested data class with plain accessors for BaseNotify.
 */
package com.evdarex.datacenter.notify;

@androidx.annotation.Keep
public class RoomPKStateChangedNotify extends BaseNotify<RoomPKStateChangedNotify.RoomPKStateChangedData>
{
    @androidx.annotation.Keep
    public static class RoomPKStateChangedData
    {
        private long blueNum;
        private long endTime;
        private long redNum;
        /**
         * The result is a boxed Integer, so unlike the other fields it can be null; getResult may
         * return null, and unboxing that into an int without a check throws a
         * NullPointerException.
         */
        private Integer result;
        /**
         * The long and int fields read 0 until set, and the setters do not compare endTime with
         * startTime.
         */
        private long startTime;
        private int state;

        public long getBlueNum()
        {
            return blueNum;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public long getRedNum()
        {
            return redNum;
        }

        public Integer getResult()
        {
            return result;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public int getState()
        {
            return state;
        }

        public void setBlueNum(long blueNum)
        {
            this.blueNum = blueNum;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public void setRedNum(long redNum)
        {
            this.redNum = redNum;
        }

        public void setResult(Integer result)
        {
            this.result = result;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        public void setState(int state)
        {
            this.state = state;
        }
    }
}
