/*
 * Keeps an ordered list of segments, each an item with its start offset and length in the edited
 * text, so that AT and sharp items stay at the right place as the text changes. changeToBTF takes
 * each change as a start, a removed count and an inserted count, and runs deleteChars then
 * addChars, which shift, cut, split, merge or drop segments. getNewSelection and getDelCount read
 * the list so that a caret, a selection or a backspace treats an AT or sharp segment as one unit.
 * initBtfMgr copies the current items into a new manager. It must run before getBtfItems or
 * getBtfString, which read that manager and throw a NullPointerException while it is still unset.
 */
package com.eldanix.base.util;

import android.text.TextUtils;

import com.eldanix.base.btf.IMBTFAT;
import com.eldanix.base.btf.IMBTFItem;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.btf.IMBTFSharp;
import com.eldanix.base.btf.IMBTFText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a list of BTF items (text, AT, sharp) in sync with edited text.
 */
public class QDAtSharpHelper {
    
    /**
     * The mode tells addChars what the inserted characters are: plain text, or the body of a new
     * AT or sharp item.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AT = 1;
    public static final int MODE_SHARP = 2;
    
    public static final String TAG = "BTCatchAT";
    
    /**
     * A caret or selection as offsets into the text; mStart equal to mEnd means a caret.
     */
    public class BTSelection {
        public int mStart;
        public int mEnd;
    }
    
    /**
     * One segment: mItem covers the characters from mStartPos up to, but not including, mStartPos
     * + mLength. For text segments, mLength is set from the content length after each edit.
     */
    private class BTFSet {
        public IMBTFItem mItem;
        public int mStartPos;
        public int mLength;
    }
    
    /**
     * Segments in text order. New segments are placed with indexOf on a neighbour, so list order
     * keeps matching offset order.
     */
    private List<BTFSet> mBTFList = new ArrayList<BTFSet>();
    private IMBTFManager mBtfMgr;

    /**
     * Builds a fresh manager from the current segments in list order and replaces any earlier
     * manager.
     */
    public void initBtfMgr() {
        mBtfMgr = new IMBTFManager();
        
        for (BTFSet btfSet : mBTFList) {
            mBtfMgr.addItem(btfSet.mItem);
        }
    }
    
    /**
     * Reads the manager built by initBtfMgr, so segments added to or removed from the list since
     * then are not included.
     */
    public List<IMBTFItem> getBtfItems() {
        return mBtfMgr.getItemList();
    }
    
    /**
     * Like getBtfItems, this serializes the manager's items, not the live segment list.
     */
    public String getBtfString() {
        return mBtfMgr.toBTFXml();
    }
    
    /**
     * True while only plain text has been typed, since changeToBTF ignores normal edits on an
     * empty list.
     */
    public boolean isEmpty() {
        return mBTFList.isEmpty();
    }
    
    /**
     * @Title: getDelCount 
     * @Description: bc删除功能
     * @param pos
     * @return int
     */
    public int getDelCount(int pos) {
        // Finds the first AT or sharp segment that ends exactly at pos and returns its length, so
        // a delete there can remove it whole. A text segment ending at pos, or no match, gives -1.
        // Example: an AT at 4 with length 5 and pos 9 gives 5.
        for (BTFSet btfSet : mBTFList) {
            if (pos == btfSet.mStartPos + btfSet.mLength) {
                if (btfSet.mItem instanceof IMBTFAT || 
                        btfSet.mItem instanceof IMBTFSharp) {
                    return btfSet.mLength;
                }
            }
        }
        return -1;
    }
    
    /**
     * @Title: getNewSelection 
     * @Description: bc删除功能
     * @param select
     * @return BTSelection
     */
    public BTSelection getNewSelection(BTSelection select) {
        // Works on a copy, so the caller's selection is left as it is. Comparisons are strict, so
        // an end sitting on a segment's edge, or outside every AT or sharp segment, comes back
        // unchanged.
        BTSelection result = new BTSelection();
        result.mStart = select.mStart;
        result.mEnd = select.mEnd;
        
        if (select.mStart == select.mEnd) {
            // 两点重合
            for (BTFSet btfSet : mBTFList) {
                if (btfSet.mItem instanceof IMBTFText) {
                    continue;
                }
                
                // Only the first segment holding the caret counts, and the method returns at once.
                if (select.mStart > btfSet.mStartPos 
                        && select.mEnd < btfSet.mStartPos + btfSet.mLength) {
                    // A caret strictly inside an AT or sharp item moves to one of its edges.
                    // Example: an item at 10 with length 6 gives 10 + ((6 + 1) >> 1) = 13, so
                    // carets 11 and 12 go to 10, and 13 to 15 go to 16.
                    if (btfSet.mStartPos + ((btfSet.mLength + 1) >> 1) > select.mStart) {
                        result.mStart = btfSet.mStartPos;
                        result.mEnd = btfSet.mStartPos;
                    } else {
                        result.mStart = btfSet.mStartPos + btfSet.mLength;
                        result.mEnd = btfSet.mStartPos + btfSet.mLength;
                    }
                    return result;
                }
            }
        } else {
            
            // Each end of a range that falls strictly inside an AT or sharp item is moved to the
            // nearer edge of that item, as a caret is. The two ends are checked separately.
            for (BTFSet btfSet : mBTFList) {
                if (btfSet.mItem instanceof IMBTFText) {
                    continue;
                }
                
                // If the ends fall in two different segments, each moves on its own, so the range
                // can grow on both sides. Example: range 12 to 20 with segments at 10 (length 6)
                // and 18 (length 4): 12 < 13 sends mStart to 10, and 20 is not below 18 + 2, so
                // mEnd goes to 22.
                if (select.mStart > btfSet.mStartPos 
                        && select.mStart < btfSet.mStartPos + btfSet.mLength) {
                    if (btfSet.mStartPos + ((btfSet.mLength + 1) >> 1) > select.mStart) {
                        result.mStart = btfSet.mStartPos;
                    } else {
                        result.mStart = btfSet.mStartPos + btfSet.mLength;
                    }
                }
                
                if (select.mEnd > btfSet.mStartPos 
                        && select.mEnd < btfSet.mStartPos + btfSet.mLength) {
                    if (btfSet.mStartPos + ((btfSet.mLength + 1) >> 1) > select.mEnd) {
                        result.mEnd = btfSet.mStartPos;
                    } else {
                        result.mEnd = btfSet.mStartPos + btfSet.mLength;
                    }
                }
            }
        }
        return result;
    }
 
    /**
     * Drops every segment; the manager built by initBtfMgr is left as it is.
     */
    public void clear() {
        mBTFList.clear();
    }
    
    /**
     * @Title: changeToBTF 
     * @Description: 同步BTF内容，维护对应列表
     * @param s
     * @param start
     * @param before
     * @param count
     * @param mode
     * @param token
     */
    public void changeToBTF(CharSequence s, int start, int before, int count,
                            int mode, String token) {
        // 当某一项类型改变后，开始以及长度可能变化，处理AT、话题
        // 文本等一般类型直接在列表数据上更改即可
        if (mBTFList.size() == 0 && mode == QDAtSharpHelper.MODE_NORMAL) {
            // With no segments and plain input there is nothing to track. Segments first appear
            // when an AT or sharp insertion builds them from the whole text in addChars.
            return;
        }
        
        // Deletion runs first, so segments after the change are shifted back before addChars
        // compares them with start, which is an offset in the new text.
        deleteChars(s, start, before);
        addChars(s, start, count, mode, token);
    }
    
    /**
    * @Title: deleteChars
    * @param s
    * @param start
    * @param before
     */
    private void deleteChars(CharSequence s, int start, int before) {
        // A change that only inserts leaves the list as it is.
        if (before == 0 || start < 0) {
            return;
        }

        // end is exclusive: the removed characters were start to end - 1 in the old text.
        int end = start + before;
        
        // Iterates over a copy because segments are removed from mBTFList inside the loop, which
        // would break a for-each over the list itself.
        List<BTFSet> tmpList = new ArrayList<BTFSet>();
        tmpList.addAll(mBTFList);
        for (BTFSet btfSet : tmpList) {

            // Case 1: the deletion starts inside this segment. Any hit on an AT or sharp segment
            // removes it whole, even when only one character was deleted.
            if (start >= btfSet.mStartPos 
                    && start < btfSet.mStartPos + btfSet.mLength) {
                if (btfSet.mItem instanceof IMBTFAT 
                        || btfSet.mItem instanceof IMBTFSharp) {
                    mBTFList.remove(btfSet);
                } else {
                    IMBTFText text = (IMBTFText) btfSet.mItem;
                    
                    // The deletion ends inside the text, so only the removed part is cut. Example:
                    // text "abcdef" at 10, deleting 12 to 14 keeps "ab" + "ef".
                    if (end < btfSet.mStartPos + btfSet.mLength) {
                        if (start == btfSet.mStartPos) {
                            text.setContent(text.getContent().substring(end
                                    - btfSet.mStartPos));
                        } else if (end == btfSet.mStartPos + btfSet.mLength) {
                            text.setContent(text.getContent().substring(0, start
                                    - btfSet.mStartPos));
                        } else {
                            String head = text.getContent().substring(0, start
                                    - btfSet.mStartPos);
                            String tail = text.getContent().substring(end
                                    - btfSet.mStartPos);
                            text.setContent(head + tail);
                        }
                    } else {
                        // The deletion runs to or past the end of the text, so only the part
                        // before start survives.
                        text.setContent(text.getContent().substring(0, start
                                - btfSet.mStartPos));
                    }

                    // Length follows the content, and a text emptied by the cut is dropped. The
                    // start offset stays, because the kept part still begins there.
                    btfSet.mLength = text.getContent().length();
                    
                    if (btfSet.mLength == 0) {
                        mBTFList.remove(btfSet);
                    }
                }
            } else if (start < btfSet.mStartPos 
                    && end >= btfSet.mStartPos + btfSet.mLength) {
                // Case 2: the segment lies wholly inside the deleted range and starts after start,
                // so it is removed whatever its type.
                mBTFList.remove(btfSet);
            } else if (end > btfSet.mStartPos 
                    && end < btfSet.mStartPos + btfSet.mLength) {
                // Case 3: the deletion begins before this segment and ends inside it. An AT or
                // sharp segment is dropped, and a text keeps its tail, which now begins at start.
                // Example: text "abcdef" at 10, deleting 8 to 12 leaves "cdef" at 8.
                if (btfSet.mItem instanceof IMBTFAT 
                        || btfSet.mItem instanceof IMBTFSharp) {
                    mBTFList.remove(btfSet);
                } else {
                    IMBTFText text = (IMBTFText) btfSet.mItem;
                    text.setContent(text.getContent().substring(end - btfSet.mStartPos));
                    btfSet.mStartPos = start;
                    btfSet.mLength = text.getContent().length();
                }
            } else if (end <= btfSet.mStartPos) {
                // Case 4: the segment lies after the deleted range and moves back by the removed
                // count. For example, a segment at 8 moves to 5 after 3 characters are deleted at
                // 2. Segments ending at or before start need no change.
                btfSet.mStartPos -= before;
            } 
        }
        tmpList.clear();
    }
    
    private void addChars(CharSequence s, int start, int count, int mode, String token) {
        // A change that only removes adds nothing.
        if (count == 0 || start < 0) {
            return;
        }
        
        // s is the text after the change, so the inserted characters are start to start + count in
        // it.
        String insertString = s.subSequence(start, start + count).toString();
        // Loops over a copy, since segments are inserted into and removed from mBTFList during the
        // loop. lastIndexOf on the copy finds neighbours as they were before this insert.
        List<BTFSet> tmpList = new LinkedList<BTFSet>();
        tmpList.addAll(mBTFList);
        for (BTFSet btfSet : tmpList) {
            
            // The insert lands at the first character of this segment or inside it.
            if (start >= btfSet.mStartPos 
                    && start < btfSet.mStartPos + btfSet.mLength) {
                if (mode == MODE_NORMAL) {
                    // Plain characters typed at or inside a text segment are spliced into its
                    // content at the matching offset.
                    if (btfSet.mItem instanceof IMBTFText) {
                        IMBTFText text = (IMBTFText) btfSet.mItem;
                        
                        if (start == btfSet.mStartPos) {
                            text.setContent(insertString + text.getContent());
                        } else {
                            String head = text.getContent().substring(0, start
                                    - btfSet.mStartPos);
                            String tail = text.getContent().substring(start
                                    - btfSet.mStartPos);
                            text.setContent(head + insertString + tail);
                        }
                        
                        btfSet.mLength = text.getContent().length();
                    } else if (btfSet.mItem instanceof IMBTFAT 
                            || btfSet.mItem instanceof IMBTFSharp) {
                        // 输入字符 ---> 添加text块
                        int locate = tmpList.lastIndexOf(btfSet);
                        // The first entry has no predecessor. Otherwise, a text segment just
                        // before it takes in the characters, and the item only shifts. Example:
                        // text "hi " at 0 and an AT at 3, typing "x" at 3 gives "hi x" and moves
                        // the AT to 4.
                        if (locate != 0) {
                            BTFSet prevBTFSet = tmpList.get(locate - 1);
                            if (prevBTFSet.mItem instanceof IMBTFText) {
                                IMBTFText text = (IMBTFText) prevBTFSet.mItem;
                                text.setContent(text.getContent() + insertString);
                                prevBTFSet.mLength = text.getContent().length();
                                
                                btfSet.mStartPos += count;
                                continue;
                            }
                        }
                        
                        // No text segment precedes it, so a new one is placed just before the
                        // item, which shifts right by count.
                        IMBTFText text = new IMBTFText(insertString);
                        int index = mBTFList.indexOf(btfSet);
                        BTFSet addBTFSet = new BTFSet();
                        addBTFSet.mItem = text;
                        addBTFSet.mStartPos = start;
                        addBTFSet.mLength = count;
                        btfSet.mStartPos += count;
                        mBTFList.add(index, addBTFSet);
                    }
                } else if (mode == MODE_AT || mode == MODE_SHARP) {

                    // A new AT or sharp item is being inserted into a text segment.
                    if (btfSet.mItem instanceof IMBTFText) {
                        IMBTFText text = (IMBTFText) btfSet.mItem;
                        if (start == btfSet.mStartPos) {
                            // 如果刚好起始位置
                            text.setContent(insertString + text.getContent());
                            // The inserted characters join the text at its start, and no item is
                            // created in this branch.
                            btfSet.mLength = text.getContent().length();
                        } else {
                            // The character just before start is cut from the text and folded into
                            // the new item, which spans [start - 1, start + count). Here start >
                            // mStartPos, so the substring end is never negative. Example: text
                            // "abxc" at 0, 4 characters inserted at 3: head is "ab", the new item
                            // sits at 2 with length 5, and the tail "c" goes to 7.
                            String head = text.getContent().substring(0, start
                                    - btfSet.mStartPos - 1);
                            String tail = text.getContent().substring(start
                                    - btfSet.mStartPos);
                            
                            // An empty head removes the text item. An empty tail adds no item.
                            // The new item and the tail take the text item's place in the list.
                            int index = mBTFList.indexOf(btfSet);
                            if (!TextUtils.isEmpty(head)) {
                                text.setContent(head);
                                btfSet.mLength = head.length();
                                index++;
                            } else {
                                mBTFList.remove(btfSet);
                            }
                            
                            if (mode == MODE_AT) {
                                // 分3节
                                // head为前半段，新增AT   
                                IMBTFAT at = new IMBTFAT(token);
                                BTFSet addBTFSet = new BTFSet();
                                addBTFSet.mItem = at;
                                addBTFSet.mStartPos = start - 1;
                                addBTFSet.mLength = count + 1;
                                mBTFList.add(index, addBTFSet);
                            } else if (mode == MODE_SHARP) {
                                IMBTFSharp sharp = new IMBTFSharp(token);
                                BTFSet addBTFSet = new BTFSet();
                                addBTFSet.mItem = sharp;
                                addBTFSet.mStartPos = start - 1;
                                addBTFSet.mLength = count + 1;
                                mBTFList.add(index, addBTFSet);
                            }
                            
                            if (!TextUtils.isEmpty(tail)) {
                                IMBTFText itemText = new IMBTFText(tail);
                                BTFSet addBTFSet = new BTFSet();
                                addBTFSet.mItem = itemText;
                                addBTFSet.mStartPos = start + count;
                                addBTFSet.mLength = itemText.getContent().length();
                                mBTFList.add(index + 1, addBTFSet);
                            }
                        }
                    } else if (btfSet.mItem instanceof IMBTFAT 
                            || btfSet.mItem instanceof IMBTFSharp) {
                        // Inserting an item at or inside an existing AT or sharp segment adds the
                        // characters as plain text before it; the token is not used.
                        IMBTFText text = new IMBTFText(insertString);
                        int index = mBTFList.indexOf(btfSet);
                        BTFSet addBTFSet = new BTFSet();
                        addBTFSet.mItem = text;
                        addBTFSet.mStartPos = start;
                        addBTFSet.mLength = count;
                        mBTFList.add(index, addBTFSet);
                        btfSet.mStartPos += count;
                    }
                }
            } else if (btfSet.mStartPos > start) {
                // Segments that start after the insert point move right by count; those ending at
                // or before start keep their offsets.
                btfSet.mStartPos = btfSet.mStartPos + count;
            }
        }
        
        // An empty list after the loop means no segment existed. In AT or sharp mode, the whole
        // new text is split into a head text, the item and a tail text; in normal mode nothing is
        // kept.
        if (mBTFList.size() == 0) {
            if (mode == MODE_AT || mode == MODE_SHARP) {
                String fullText = s.toString();
                // The item also takes in the character before start, so start must be at least 1
                // or substring throws. Example: s "ab@xyz", start 3, count 3: head "ab", item at 2
                // with length 4, and no tail.
                String part = fullText.substring(0, start - 1);
                
                if (!TextUtils.isEmpty(part)) {
                    BTFSet addBTFSet = new BTFSet();
                    IMBTFText text = new IMBTFText(part);
                    addBTFSet.mItem = text;
                    addBTFSet.mLength = part.length();
                    addBTFSet.mStartPos = 0;
                    mBTFList.add(addBTFSet);
                }
                
                if (mode == MODE_AT) {
                    BTFSet addBTFSet = new BTFSet();
                    IMBTFAT at = new IMBTFAT(token);
                    addBTFSet.mItem = at;
                    addBTFSet.mLength = count + 1;
                    addBTFSet.mStartPos = start - 1;
                    mBTFList.add(addBTFSet);
                } else if (mode == MODE_SHARP) {
                    BTFSet addBTFSet = new BTFSet();
                    IMBTFSharp sharp = new IMBTFSharp(token);
                    addBTFSet.mItem = sharp;
                    addBTFSet.mLength = count + 1;
                    addBTFSet.mStartPos = start - 1;
                    mBTFList.add(addBTFSet);
                } 
                
                part = fullText.substring(start + count);
                if (!TextUtils.isEmpty(part)) {
                    BTFSet addBTFSet = new BTFSet();
                    IMBTFText text = new IMBTFText(part);
                    addBTFSet.mItem = text;
                    addBTFSet.mLength = part.length();
                    addBTFSet.mStartPos = start + count;
                    mBTFList.add(addBTFSet);
                }
            }
        } else {
            // Catches inserts at or past the end of the last entry, which no loop branch matches.
            // Entries the loop added or shifted end after start, so they never fire this branch
            // again.
            BTFSet btfSet = mBTFList.get(mBTFList.size() - 1);
            
            // The insert starts at or past the end of the last segment.
            if (start >= btfSet.mStartPos + btfSet.mLength) {
                if (btfSet.mItem instanceof IMBTFText) {
                    IMBTFText text = (IMBTFText) btfSet.mItem;
                    // In AT or sharp mode, the text loses its last character and the new item
                    // starts at start - 1 with length count + 1. Example: text "hi@" at 0 with
                    // "bob" inserted at 3 leaves "hi" and an item at 2 with length 4.
                    if (mode == MODE_AT) {
                        text.setContent(text.getContent()
                                .substring(0,
                                        text.getContent().length() - 1));
                        btfSet.mLength = text.getContent().length();
                        BTFSet addBTFSet = new BTFSet();
                        IMBTFAT at = new IMBTFAT(token);
                        addBTFSet.mItem = at;
                        addBTFSet.mLength = count + 1;
                                addBTFSet.mStartPos = start - 1;
                        mBTFList.add(addBTFSet);
                    } else if (mode == MODE_SHARP) {
                        text.setContent(text.getContent()
                                .substring(0,
                                        text.getContent().length() - 1));
                        btfSet.mLength = text.getContent().length();
                        BTFSet addBTFSet = new BTFSet();
                        IMBTFSharp sharp = new IMBTFSharp(token);
                        addBTFSet.mItem = sharp;
                        addBTFSet.mLength = count + 1;
                                addBTFSet.mStartPos = start - 1;
                        mBTFList.add(addBTFSet);
                    } else if (mode == MODE_NORMAL) {
                        text.setContent(text.getContent() + insertString);
                        btfSet.mLength = text.getContent().length();
                    }
                    
                    // A text that held only that one character is now empty and is removed, e.g.
                    // "@" alone.
                    if (TextUtils.isEmpty(text.getContent())) {
                        mBTFList.remove(btfSet);
                    }
                } else if (btfSet.mItem instanceof IMBTFAT 
                        || btfSet.mItem instanceof IMBTFSharp) {
                    // After an AT or sharp item, inserts in any mode become a new text segment;
                    // the token is not used.
                    BTFSet addBTFSet = new BTFSet();
                    IMBTFText itemText = new IMBTFText(insertString);
                    addBTFSet.mItem = itemText;
                    addBTFSet.mLength = insertString.length();
                    addBTFSet.mStartPos = start;
                    mBTFList.add(addBTFSet);
                }
            }
        }
        tmpList.clear();
    }
}
