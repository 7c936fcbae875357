/*
 * Decodes the geometric elements of a binary CGM stream (polylines, markers, text, polygons, cell
 * arrays, arcs, ellipses, splines, Bézier curves and bitonal tiles) and passes each decoded
 * primitive to the modeler driver. parseElement selects a reader by element id, then calls
 * endElement with the number of bytes consumed so the stream lands on the next element. Every
 * reader through PrimitiveDataReader advances attributes.indexOfReadDatas, and readers compare it
 * with the element length to find where their data ends. Elements split over several partitions
 * are continued by reading each next 16-bit header, whose top bit says whether another partition
 * follows and whose low 15 bits give its length. The vertex buffer and the multipart fields are
 * instance state shared across calls, so one parser handles one element at a time.
 */
package com.lanvebex.catweb.visu.cgm;

import com.lanvebex.catweb.visu.util.List;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Parser for the CGM class 4 ( Primarily geometric )
 */

public final class CGMElementClass4Parser extends GenericCGMElementClassParser {
    /**
     * Index of current pixel for cell array parsing
     */
    private int indexOfPixelInCellArray = 0;

    private List listOfPoints = null;
    /**
     * Reused by every point-list element and overwritten each time; it grows by doubling and never
     * shrinks, so drivers receive the whole array plus a count and must read only that many
     * entries.
     */
    private float[] vertex = new float[20]; // x1,y1,x2,y2,x3,y3, ...

    /**
     * The start index and length of the partition being read; the multipart point reader
     * overwrites both, so the endElement call in parseElement measures against the last partition
     * rather than the first.
     */
    private long indexBeforeParseForMultipart = 0;
    private short elementLengthForMultipart = 0;

    /**
     * Cursor of a polygon set that may span partitions: current partition length, its "more
     * follows" flag and the stream index where its data starts, all replaced on each new partition
     * header.
     */
    private short polygonSetElementLength;
    private byte lastPartitionFlagForPolygonSet;
    private long indexBeforeParseForPolygonSet;

    public CGMElementClass4Parser(final CGMModelerDriver driver) {
        super(driver);
        this.listOfPoints = new List();
    }

    /**
     * Entry point for one element: elementLengthForMultipart is the data length of the first
     * partition and lastPartitionFlagForMultipart is 1 when further partitions follow it.
     */
    @Override
    public void parseElement(final DataInputStream dis,
            final CGMAttributes attributes, final byte elementId,
            final short elementLengthForMultipart,
            final byte lastPartitionFlagForMultipart) throws Exception {

        // Since some methods read by chunks, keep the beginning index
        // to be able to recognize when the data end
        long indexBeforeParseForMultipart = attributes.indexOfReadDatas;
        // Copied to the fields so readers that cross partitions can move them forward before
        // endElement runs.
        this.indexBeforeParseForMultipart = indexBeforeParseForMultipart;
        this.elementLengthForMultipart = elementLengthForMultipart;

        switch (elementId) {
            case 1:
                this.parsePolyline(dis, elementLengthForMultipart, attributes,
                        indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 2:
                this.parseDisjointPolyline(dis, elementLengthForMultipart,
                        attributes, indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 3:
                this.parsePolymarker(dis, elementLengthForMultipart,
                        attributes, indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 4:
                this.parseText(dis, elementLengthForMultipart, attributes);
                break;
            case 5:
                this.parseRestrictedText(dis, elementLengthForMultipart,
                        attributes);
                break;
            case 7:
                this.parsePolygon(dis, elementLengthForMultipart, attributes,
                        indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 8:
                this.parsePolygonSet(dis, elementLengthForMultipart,
                        attributes, indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 9:
                this.parseCellArray(dis, elementLengthForMultipart, attributes,
                        indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 11:
                this.parseRectangle(dis, elementLengthForMultipart, attributes);
                break;
            case 12:
                this.parseCircle(dis, elementLengthForMultipart, attributes);
                break;
            case 13:
                this.parseCircularArc3Point(dis, elementLengthForMultipart,
                        attributes);
                break;
            case 14:
                this.parseCircularArc3PointClose(dis,
                        elementLengthForMultipart, attributes);
                break;
            case 15:
                this.parseCircularArcCentre(dis, elementLengthForMultipart,
                        attributes);
                break;
            case 16:
                this.parseCircularArcCentreClose(dis,
                        elementLengthForMultipart, attributes);
                break;
            case 17:
                this.parseEllipse(dis, elementLengthForMultipart, attributes);
                break;
            case 18:
                this.parseEllipseArc(dis, elementLengthForMultipart,
                        attributes);
                break;
            case 19:
                this.parseEllipseArcClose(dis, elementLengthForMultipart,
                        attributes);
                break;
            case 20:
                this.parseCircularArcCentreReversed(dis,
                        elementLengthForMultipart, attributes);
                break;
            case 21:
                this.parseConnectingEdge(dis, attributes);
                break;
            case 25:
                this.parseNonUniformRationalBSpline(dis,
                        elementLengthForMultipart, attributes,
                        indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 26:
                this.parsePolybezier(dis, elementLengthForMultipart,
                        attributes, indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            case 28:
                this.parseBitonalTile(dis, elementLengthForMultipart,
                        attributes, indexBeforeParseForMultipart,
                        lastPartitionFlagForMultipart);
                break;
            default:
                // Unknown ids go entirely to skipElement and return before the endElement call, so
                // the stream is positioned by skipElement alone.
                System.out.println("Unsupported element in class 4 : element id = " + elementId);
                this.skipElement(dis, elementLengthForMultipart, lastPartitionFlagForMultipart);
                return;
        }
        // The fields may have been updated by a multipart read
        this.endElement(dis, (int) (attributes.indexOfReadDatas - this.indexBeforeParseForMultipart), this.elementLengthForMultipart);
    }

    /**
     * Polyline
     */
    private void parsePolyline(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {
        // The returned count is the number of floats filled, two per point, so three points give
        // 6.
        int numberOfPoints = this.getListOfPoints(dis, elementLength, attributes, indexBeforeParse, lastPartitionFlag);
        this.driver.polyline(this.vertex, numberOfPoints);
    }

    /**
     * Disjoint polyline
     */
    private void parseDisjointPolyline(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {
        int numberOfPoints = this.getListOfPoints(dis, elementLength, attributes, indexBeforeParse, lastPartitionFlag);
        this.driver.disjointPolyline(this.vertex, numberOfPoints);
    }

    /**
     * Polymarker
     */
    private void parsePolymarker(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {

        int numberOfPoints = this.getListOfPoints(dis, elementLength, attributes, indexBeforeParse, lastPartitionFlag);
        this.driver.polymarker(this.vertex, numberOfPoints);
    }

    /**
     * Text
     */
    private void parseText(final DataInputStream dis, final short elementLength,
            final CGMAttributes attributes) throws Exception {

        // Text data is laid out as position, a 16-bit final flag, then the string, and must be
        // read in that order.
        CGMPoint position = PrimitiveDataReader.getP(dis, attributes);
        byte finalFlag = (byte) PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);
        String text = PrimitiveDataReader.getS(dis, attributes);

        // Gets the font
        Font font = null;
        // TEXT_FONT_INDEX is one-based, so index 1 selects FONT_LIST[0]; with no font list the
        // text is drawn with a plain 12-point Helvetica and a warning goes to stderr.
        if ((attributes.FONT_LIST != null)) {
            font = attributes.FONT_LIST[attributes.TEXT_FONT_INDEX - 1];
        } else {
            font = new Font("Helvetica", Font.PLAIN, 12);
            System.err.println("***** USING DEFAULT FONT ****");
        }

        this.driver.text(position, finalFlag, text, font);
    }

    /**
     * Restricted text
     */
    public void parseRestrictedText(DataInputStream dis,
            short elementLength, CGMAttributes attributes) throws Exception {

        // Restricted text carries its width and height extents as two VDC values before the
        // position, unlike plain text.
        float widthDelta = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float heightDelta = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        CGMPoint position = PrimitiveDataReader.getP(dis, attributes);
        byte finalFlag = (byte) PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);
        String text = PrimitiveDataReader.getS(dis, attributes);

        // Gets the font
        Font font = null;
        if ((attributes.FONT_LIST != null)) {
            // Same one-based lookup and fallback as in parseText.
            font = attributes.FONT_LIST[attributes.TEXT_FONT_INDEX - 1];
        } else {
            font = new Font("Helvetica", Font.PLAIN, 12);
            System.err.println("***** USING DEFAULT FONT ****");
        }

        this.driver.restrictedText(position, finalFlag, text, widthDelta,
                heightDelta, font);
    }

    /**
     * Polygon
     */
    private void parsePolygon(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {

        // The count passed on is floats, not points: a triangle yields 6.
        int numberOfVertex = this.getListOfPoints(dis, elementLength, attributes, indexBeforeParse, lastPartitionFlag);
        this.driver.polygon(this.vertex, numberOfVertex);
    }

    /**
     * Intermediary method to be able to use the last partition flag.
     * 
     * @return the number of vertex found.
     */
    private int getListOfPoints(final DataInputStream dis,
            final short elementLength,
            final CGMAttributes attributes,
            final long indexBeforeParse,
            final byte lastPartitionFlag) throws Exception {

        // A flag of 1 means the coordinates continue in later partitions, which needs the reader
        // that can stitch a value cut at a partition boundary.
        if (lastPartitionFlag == 1) {
            System.err.println("Multi partion flag... Problems may " +
                    "happen.");
            return this.getListOfPointsForLastPartitionFlag(dis,
                    elementLength, attributes, indexBeforeParse,
                    lastPartitionFlag);
        }

        // Reads points
        int index = 0;
        // Absolute stream index at which this element's data ends; bytes already read by the
        // caller, such as the polybezier index, count toward it because the base is the element
        // start.
        long theoreticalIndex = elementLength + indexBeforeParse;

        // Reads whole points while more than one byte remains, so at most one trailing byte is
        // left unread. With 32-bit real VDC (8 bytes per point) and a 16-byte element, two
        // iterations run and 4 is returned.
        while ((theoreticalIndex - attributes.indexOfReadDatas) > 1) {
            PrimitiveDataReader.getPBis(dis, attributes, this.vertex, index);
            index += 2;
            // Grows when fewer than two free slots remain, so the next getPBis writing at index
            // and index+1 always fits: with 20 slots, reaching index 20 doubles the buffer to 40.
            if (index > (this.vertex.length - 2)) {
                float[] tmpTab = new float[this.vertex.length * 2];
                System.arraycopy(this.vertex, 0, tmpTab, 0,
                        this.vertex.length);
                this.vertex = tmpTab;
            }
        }

        return index;
    }

    /**
     * Reads the coordinates of an element split over several partitions.
     * A coordinate may be cut between two partitions.
     * 
     * @return the number of vertex found
     */
    private int getListOfPointsForLastPartitionFlag(final DataInputStream dis,
            short elementLengthForMultipart,
            final CGMAttributes attributes,
            long indexBeforeParseForMultipart,
            final byte lastPartitionFlag) throws Exception {
        // Reads one coordinate at a time instead of one point at a time so that a single value
        // split between two partitions can be rebuilt; index therefore counts floats directly.
        byte nextLastPartitionFlag = lastPartitionFlag;
        byte currentLastPartitionFlag;
        int index = 0;

        int leftChunkLength = 0;
        int trueVDCLength;

        // Bytes per coordinate: integer VDC uses its precision divided by 8 (16 bits gives 2),
        // real VDC uses 4 bytes at 32-bit precision and 8 otherwise.
        if (attributes.VDC_TYPE == 0) {
            trueVDCLength = attributes.VDC_INTEGER_PRECISION / 8;
        } else if (attributes.VDC_REAL_PRECISION == 32) {
            trueVDCLength = 4;
        } else {
            trueVDCLength = 8;
        }

        // Holds the first bytes of a coordinate cut off at a partition end; posNewPart records how
        // many of them are stored, 0 meaning none.
        byte[] leftBytesBuffer = new byte[trueVDCLength];
        short posNewPart = 0;

        do {
            currentLastPartitionFlag = nextLastPartitionFlag;

            // Loop on all coordinates
            long theoreticalIndex = elementLengthForMultipart
                    + indexBeforeParseForMultipart;

            // When fewer bytes remain than one coordinate needs, they are saved raw and added to
            // indexOfReadDatas by hand, since readFully bypasses the reader. With 4-byte
            // coordinates and 3 bytes left, 3 bytes are saved and posNewPart becomes 3.
            while ((theoreticalIndex - attributes.indexOfReadDatas) > 0) {
                leftChunkLength = (int) (theoreticalIndex - attributes.indexOfReadDatas);

                if (leftChunkLength < trueVDCLength) {
                    dis.readFully(leftBytesBuffer, 0, leftChunkLength);
                    posNewPart = (short) leftChunkLength;
                    attributes.indexOfReadDatas += leftChunkLength;
                    break;
                } else { // New vertex
                    this.vertex[index] = PrimitiveDataReader.getVDC(dis,
                            attributes.VDC_TYPE, attributes);

                    // Next vertex
                    index++;

                    // Grows as soon as the buffer is full, so the next single write at index
                    // always fits.
                    if (index >= this.vertex.length) {
                        float[] tmpTab = new float[this.vertex.length * 2];
                        System.arraycopy(this.vertex, 0, tmpTab, 0,
                                this.vertex.length);
                        this.vertex = tmpTab;
                    }
                }
            } // Data of current chunk are finished here

            // Read O pad if needed
            if ((elementLengthForMultipart % 2) != 0) {
                // An odd partition length is followed by one padding byte, which must be consumed
                // before the next header word can be read.
                PrimitiveDataReader.getSI8(dis, attributes);
            }

            // Reads header only if needed
            if (currentLastPartitionFlag == 1) {
                // The new header replaces both the local limits and the fields, so the next pass
                // and the final endElement in parseElement both refer to the new partition.
                int intBuffer = PrimitiveDataReader.readWord(dis, attributes);
                nextLastPartitionFlag = (byte) ((intBuffer & 0x8000) >> 15);
                elementLengthForMultipart = (short) (intBuffer & 0x7fff);
                this.elementLengthForMultipart = elementLengthForMultipart;
                indexBeforeParseForMultipart = attributes.indexOfReadDatas;
                this.indexBeforeParseForMultipart = indexBeforeParseForMultipart;

                // Is some bytes are left ?
                if (posNewPart != 0) {
                    dis.readFully(leftBytesBuffer, posNewPart, trueVDCLength - posNewPart);
                    attributes.indexOfReadDatas += (trueVDCLength - posNewPart);
                    posNewPart = 0;

                    DataInputStream dataIS = new DataInputStream(
                            new ByteArrayInputStream(leftBytesBuffer));

                    // Read the vertex
                    long startIndex = attributes.indexOfReadDatas;

                    this.vertex[index] = PrimitiveDataReader.getVDC(dataIS,
                            attributes.VDC_TYPE, attributes);
                    attributes.indexOfReadDatas = startIndex;

                    index++;

                    if (index >= this.vertex.length) {
                        float[] tmpTab = new float[this.vertex.length * 2];
                        System.arraycopy(this.vertex, 0, tmpTab, 0, this.vertex.length);
                        this.vertex = tmpTab;
                    }
                }
            }

        } while (currentLastPartitionFlag == 1);
        return index;
    }

    /**
     * Polygon set
     */
    private void parsePolygonSet(final DataInputStream dis, short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {

        // Points and edge flags are collected as two parallel lists, one flag per point, and
        // handed to the driver together.
        List points = new List();
        List edgeFlags = new List();
        this.getListOfPointsForPolygonSet(dis, elementLength, attributes,
                indexBeforeParse, lastPartitionFlag, points, edgeFlags);
        this.driver.polygonSet(points, edgeFlags);
    }

    /**
     * Alternates one point and one 16-bit edge flag. When the current partition cannot hold the
     * next item and another partition follows, that partition is closed with endElement and the
     * next header is read; items are always read whole from one partition and never stitched
     * together.
     */
    private void getListOfPointsForPolygonSet(final DataInputStream dis,
            final short polygonSetElementLength,
            final CGMAttributes attributes,
            final long indexBeforeParseForPolygonSet,
            final byte lastPartitionFlagForPolygonSet,
            final List points,
            final List edgeFlags)
            throws Exception {

        // Attributes of the entity used to access its data
        this.polygonSetElementLength = polygonSetElementLength;
        this.lastPartitionFlagForPolygonSet = lastPartitionFlagForPolygonSet;
        this.indexBeforeParseForPolygonSet = indexBeforeParseForPolygonSet;

        // Reads points
        int pSize = attributes.getPSize();
        // Ends normally when the last partition has fewer bytes left than one point (pSize bytes);
        // a point read without room for its flag ends the loop with an error message instead.
        while (true) {

            // Coordinates
            if ((this.polygonSetElementLength
                    - (attributes.indexOfReadDatas - this.indexBeforeParseForPolygonSet)) >= pSize) {
                points.addElement(PrimitiveDataReader.getP(dis, attributes));
            } else if (this.lastPartitionFlagForPolygonSet == 1) {

                // Jumps to the next partition
                this.endElement(dis, (int) (attributes.indexOfReadDatas - this.indexBeforeParseForPolygonSet), this.polygonSetElementLength);

                this.updateValuesForPolygonSet(dis, attributes);

                points.addElement(PrimitiveDataReader.getP(dis, attributes));
            } else {
                break;
            }

            // Edges
            if ((this.polygonSetElementLength
                    - (attributes.indexOfReadDatas - this.indexBeforeParseForPolygonSet)) >= 2) {
                edgeFlags
                        .addElement(new Integer(PrimitiveDataReader.getSI(dis,
                                (short) 16, attributes)));
            } else if (this.lastPartitionFlagForPolygonSet == 1) {

                // Jumps to the next partition
                this.endElement(dis, (int) (attributes.indexOfReadDatas - this.indexBeforeParseForPolygonSet), this.polygonSetElementLength);

                this.updateValuesForPolygonSet(dis, attributes);

                edgeFlags.addElement(new Integer(PrimitiveDataReader.getSI(dis,
                        (short) 16, attributes)));
            } else {
                System.err.println("CGM : PolygonSet is invalid !!");
                break;
            }
        }

        // Jumps to the next element
        endElement(dis, (int) (attributes.indexOfReadDatas - this.indexBeforeParseForPolygonSet), this.polygonSetElementLength);
        // Leaves indexOfReadDatas at the end of the last partition handled, measured from that
        // partition's start.
        attributes.indexOfReadDatas = indexBeforeParseForPolygonSet
                + polygonSetElementLength;
    }

    /**
     * Updates the attributes of the class used to access data after the call of
     * next data command.
     */
    private void updateValuesForPolygonSet(final DataInputStream dis, final CGMAttributes attributes)
            throws Exception {

        // The start index is taken after the header word is read, so offsets inside the new
        // partition count from its first data byte.
        int intBuffer = PrimitiveDataReader.readWord(dis, attributes);
        this.polygonSetElementLength = (short) (intBuffer & 0x7fff);
        this.lastPartitionFlagForPolygonSet = (byte) ((intBuffer & 0x8000) >> 15);
        this.indexBeforeParseForPolygonSet = attributes.indexOfReadDatas;
    }

    /**
     * Cell array
     */
    private void parseCellArray(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, byte lastPartitionFlag)
            throws Exception {

        // Reseting the index used during color assignation...
        this.indexOfPixelInCellArray = 0;

        // Cell area and dim of the table
        CGMPoint P = PrimitiveDataReader.getP(dis, attributes);
        // P, Q and R are the three corner points of the cell area; they are read before the cell
        // counts, local precision and mode.
        CGMPoint Q = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint R = PrimitiveDataReader.getP(dis, attributes);
        int numberOfCellsAlongX = PrimitiveDataReader.getSI(dis,
                attributes.INTEGER_PRECISION, attributes);
        int numberOfCellsAlongY = PrimitiveDataReader.getSI(dis,
                attributes.INTEGER_PRECISION, attributes);

        // Size of the pixel table (4 bytes per cell)
        long pixelTableSize = (long) numberOfCellsAlongX * numberOfCellsAlongY * 4;
        // Size is computed in long so a large product cannot wrap: 50000 × 50000 × 4 is about
        // 10^10, above Integer.MAX_VALUE, and is rejected along with negative counts.
        if ((numberOfCellsAlongX < 0) || (numberOfCellsAlongY < 0)
                || (pixelTableSize > Integer.MAX_VALUE)) {
            throw new IllegalArgumentException("CGM : invalid cell array dimensions "
                    + numberOfCellsAlongX + " x " + numberOfCellsAlongY);
        }

        // Colour precision
        int localColorPrecision = PrimitiveDataReader.getSI(dis,
                attributes.INTEGER_PRECISION, attributes);

        // Local mode
        int localColorMode = PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);

        // Updating values of the attributes
        // (because of local colour precision)
        short savedColorPrecision = 0;
        // length becomes the byte size of one encoded cell. Indexed colour uses the index
        // precision divided by 8; direct colour uses three components, or four when COLOUR_MODEL
        // is 4, of the colour precision divided by 8, so 8-bit RGB gives 3. A non-zero local
        // precision temporarily replaces the global one so that getCO decodes with it.
        int savedColorMode = 0;
        short length = 0;
        if (attributes.COLOUR_SELECTION_MODE == 0) {
            if (localColorPrecision != 0) {
                savedColorPrecision = attributes.COLOUR_INDEX_PRECISION;
                attributes.COLOUR_INDEX_PRECISION = (short) localColorPrecision;
                length = (short) (localColorPrecision / 8);
            } else {
                length = (short) (attributes.COLOUR_INDEX_PRECISION / 8);
            }
        } else {
            if (localColorPrecision != 0) {
                savedColorPrecision = attributes.COLOUR_PRECISION;
                attributes.COLOUR_PRECISION = (short) localColorPrecision;
                length = (short) (3 * localColorPrecision / 8);
            } else if (attributes.COLOUR_MODEL == 4) {
                length = (short) (4 * attributes.COLOUR_PRECISION / 8);
            } else {
                length = (short) (3 * attributes.COLOUR_PRECISION / 8);
            }
        }
        // Minimal length
        if (length == 0) {
            // Precisions below 8 bits give 0, and the per-cell threshold is kept at one byte.
            length = 1; // mini
        }

        // In run length mode each colour is preceded by its repeat count
        if (localColorMode == 0) {
            // In mode 0 each cell is preceded by its repeat count, so with 16-bit integers and
            // 3-byte colours one cell takes 5 bytes.
            length += attributes.INTEGER_PRECISION / 8;
        }

        // Creates the list used to store pixels
        byte[] rgbPixels = new byte[(int) pixelTableSize];

        // Intermediary color used when a cell is split between two chunks
        byte[] copyColorBuffer = new byte[length];

        // Reads cell array data
        int posRGB = 0;
        // repeatIndex counts the bytes of a partial cell held in copyColorBuffer, not a run
        // length.
        int repeatIndex = 0;
        // Offsets are relative to the current partition: posInChunk is bytes read in it,
        // leftBytesInChunk is bytes still unread.
        long posInChunk = attributes.indexOfReadDatas - indexBeforeParse;
        long leftBytesInChunk = elementLength - posInChunk;

        // Colour data starts on an even offset, so when the parameters end on an odd offset one
        // padding byte is skipped and the counters are adjusted to match.
        if (((posInChunk % 2) != 0) && (leftBytesInChunk > 0)) {
            // The missing O pad is hanlded. If more bytes could be used,
            // they are taken into account in the loop afterwards.
            dis.skipBytes(1);
            attributes.indexOfReadDatas++;
            posInChunk++;
            leftBytesInChunk--;
        }

        // Reads whole cells while a full cell still fits. When the number of cells read reaches a
        // multiple of the row width and the offset is odd, a pad byte is skipped to keep each row
        // word-aligned: with 3 cells per row and 1-byte indexes, the third cell leaves an odd
        // offset and the pad is skipped.
        while (leftBytesInChunk >= length) {
            posRGB = this.readColorForCellArray(dis, attributes, localColorMode, rgbPixels, posRGB);
            posInChunk = attributes.indexOfReadDatas - indexBeforeParse;
            leftBytesInChunk = elementLength - posInChunk;

            // If we are at the end of the line
            if (((this.indexOfPixelInCellArray % numberOfCellsAlongX) == 0)
                    && ((posInChunk % 2) != 0)
                    && (leftBytesInChunk > 0)) {
                dis.skipBytes(1);
                attributes.indexOfReadDatas++;
                posInChunk++;
                leftBytesInChunk--;
            }
        }

        // Keeps the missing bytes if the table was splitted in several chunks
        while (leftBytesInChunk > 0) {
            // Leftover bytes of a cell cut by the partition end are kept so the next partition can
            // complete the cell.
            copyColorBuffer[repeatIndex++] = dis.readByte();
            leftBytesInChunk--;
        }

        // Read the O_PAD if necessary
        if ((elementLength % 2) != 0) {
            dis.skipBytes(1);
        }

        // Reads the next chunk
        while (lastPartitionFlag == 1) {
            // Each further partition starts with a header word; offsets are measured again from
            // indexSaved, just after that header.
            int intBuffer = PrimitiveDataReader.readWord(dis, attributes);
            lastPartitionFlag = (byte) ((intBuffer & 0x8000) >> 15);
            int chunkCellLength = intBuffer & 0x7fff;
            long indexSaved = attributes.indexOfReadDatas;

            // renew relative limit indexes
            posInChunk = 0;
            leftBytesInChunk = chunkCellLength;

            // Completes the ignored bytes if any
            if (repeatIndex > 0) {
                while (repeatIndex < length) {
                    copyColorBuffer[repeatIndex++] = dis.readByte();
                    attributes.indexOfReadDatas++;
                    posInChunk++;
                    leftBytesInChunk--;
                }
                repeatIndex = 0;

                // read the RGB values
                long startIndex = attributes.indexOfReadDatas;

                posRGB = this.readColorForCellArray(new DataInputStream(
                        new ByteArrayInputStream(copyColorBuffer)), attributes, localColorMode, rgbPixels, posRGB);
                attributes.indexOfReadDatas = startIndex;

                posInChunk = attributes.indexOfReadDatas - indexSaved;
                leftBytesInChunk = chunkCellLength - posInChunk;

                // If we are at the end of the line
                if (((this.indexOfPixelInCellArray % numberOfCellsAlongX) == 0)
                        && ((posInChunk % 2) != 0)
                        && (leftBytesInChunk > 0)) {
                    dis.skipBytes(1);
                    attributes.indexOfReadDatas++;

                    // renew relative limit indexes
                    posInChunk++;
                    leftBytesInChunk--;
                }
            }

            // Same whole-cell loop and row-padding rule as in the first partition, now relative to
            // this partition's start.
            while (leftBytesInChunk >= length) {

                posRGB = this.readColorForCellArray(dis, attributes, localColorMode, rgbPixels, posRGB);
                posInChunk = attributes.indexOfReadDatas - indexSaved;
                leftBytesInChunk = chunkCellLength - posInChunk;

                if (((this.indexOfPixelInCellArray % numberOfCellsAlongX) == 0)
                        && ((posInChunk % 2) != 0)
                        && (leftBytesInChunk > 0)) {
                    dis.skipBytes(1);
                    attributes.indexOfReadDatas++;

                    // renew relative limit indexes
                    posInChunk++;
                    leftBytesInChunk--;
                }
            }

            // Keeps the missing bytes if the table was splitted in
            // several chunks
            while (leftBytesInChunk > 0) {
                copyColorBuffer[repeatIndex++] = dis.readByte();

                // renew relative limit indexes
                leftBytesInChunk--;
            }

            // Read the O_PAD if necessary
            if ((chunkCellLength % 2) != 0) {
                dis.skipBytes(1);
            }
        }

        // Restores the global attribute chnaged for local cell array
        // color precision.
        if (localColorPrecision != 0) {
            if (attributes.COLOUR_SELECTION_MODE == 0) {
                attributes.COLOUR_INDEX_PRECISION = savedColorPrecision;
            } else {
                attributes.COLOUR_PRECISION = savedColorPrecision;
            }
        }

        // The pixel buffer holds 3 bytes (red, green, blue) per cell in reading order; the fourth
        // byte per cell that was allocated stays zero.
        this.driver.cellArray(P, Q, R, numberOfCellsAlongX,
                numberOfCellsAlongY, rgbPixels);

        attributes.indexOfReadDatas = indexBeforeParse + elementLength;
    }

    /**
     * Reads one colour cell, or a run of identical cells in run length mode,
     * stores it as RGB and returns the next write position.
     */
    private int readColorForCellArray(final DataInputStream dis,
            final CGMAttributes attributes,
            final int localColorMode,
            final byte rgbPixels[],
            final int posRGB) throws Exception {

        // In mode 0 a repeat count comes before each colour and the colour is written that many
        // times; any other mode writes one cell. indexOfPixelInCellArray counts cells written,
        // which the caller uses to detect row ends, and the returned value is the next write
        // position.
        if (localColorMode == 0) {
            // Reads the number of identical pixels (run length mode)
            int repeatIndex = PrimitiveDataReader.getSI(dis, attributes.INTEGER_PRECISION, attributes);

            // Reads CO
            Color color = PrimitiveDataReader.getCO(dis, attributes).getColor();
            // Rejects counts that would overflow the buffer: with 400 bytes and position 397, at
            // most (400 − 397) / 3 = 1 repeat is accepted.
            if ((repeatIndex < 0) || (posRGB < 0) || (posRGB > rgbPixels.length)
                    || (repeatIndex > ((rgbPixels.length - posRGB) / 3))) {
                throw new IllegalArgumentException("CGM : invalid cell array repeat count "
                        + repeatIndex);
            }
            int i = 0;
            int pos = posRGB;
            for (i = 0; i < repeatIndex; i++) {
                rgbPixels[pos++] = (byte) color.getRed();
                rgbPixels[pos++] = (byte) color.getGreen();
                rgbPixels[pos++] = (byte) color.getBlue();
            }

            this.indexOfPixelInCellArray += repeatIndex;
            return pos;
        } else {
            // Reads CO
            Color color = PrimitiveDataReader.getCO(dis, attributes).getColor();
            int pos = posRGB;
            rgbPixels[pos++] = (byte) color.getRed();
            rgbPixels[pos++] = (byte) color.getGreen();
            rgbPixels[pos++] = (byte) color.getBlue();
            this.indexOfPixelInCellArray++;
            return pos;
        }
    }

    /**
     * Rectangle
     */
    private void parseRectangle(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // A rectangle is given by two opposite corner points.
        CGMPoint firstPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint secondPoint = PrimitiveDataReader.getP(dis, attributes);
        this.driver.rectangle(firstPoint, secondPoint);
    }

    /**
     * Circle
     */
    private void parseCircle(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Centre point followed by one VDC radius.
        CGMPoint firstPoint = PrimitiveDataReader.getP(dis, attributes);
        float radius = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

        this.driver.circle(firstPoint, radius);
    }

    /**
     * Circular arc 3 point
     */
    private void parseCircularArc3Point(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Start, intermediate and end points define the arc through them.
        CGMPoint startPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint intermediatePoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint endPoint = PrimitiveDataReader.getP(dis, attributes);
        this.driver.circularArc3Point(startPoint, intermediatePoint, endPoint);
    }

    /**
     * Circular arc 3 point close
     */
    private void parseCircularArc3PointClose(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        CGMPoint startPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint intermediatePoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint endPoint = PrimitiveDataReader.getP(dis, attributes);
        // The closing flag is always read as a 16-bit integer, whatever INTEGER_PRECISION says.
        int finalFlag = PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);

        this.driver.circularArc3PointClose(startPoint, intermediatePoint,
                endPoint, finalFlag);
    }

    /**
     * Circular arc centre
     */
    private void parseCircularArcCentre(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Centre, the start and end direction vectors as separate x and y VDC values, then the
        // radius, in exactly this order.
        CGMPoint center = PrimitiveDataReader.getP(dis, attributes);
        float firstDirectionX = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float firstDirectionY = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float secondDirectionX = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float secondDirectionY = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float radius = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

        this.driver.circularArcCentre(center, firstDirectionX,
                firstDirectionY, secondDirectionX, secondDirectionY, radius);
    }

    /**
     * Circular arc centre close
     */
    private void parseCircularArcCentreClose(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Same layout as the open centre arc, followed by a 16-bit closing flag.
        CGMPoint center = PrimitiveDataReader.getP(dis, attributes);
        float firstDirectionX = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float firstDirectionY = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float secondDirectionX = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float secondDirectionY = PrimitiveDataReader.getVDC(dis,
                attributes.VDC_TYPE, attributes);
        float radius = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        int finalFlag = PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);

        this.driver.circularArcCentreClose(center, firstDirectionX,
                firstDirectionY, secondDirectionX, secondDirectionY, radius,
                finalFlag);
    }

    /**
     * Ellipse
     */
    private void parseEllipse(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Centre followed by the end points of two conjugate diameters.
        CGMPoint centerPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint firstConjugateDiameterPoint = PrimitiveDataReader.getP(dis,
                attributes);
        CGMPoint secondConjugateDiameterPoint = PrimitiveDataReader.getP(dis,
                attributes);
        this.driver.ellipse(centerPoint, firstConjugateDiameterPoint,
                secondConjugateDiameterPoint);
    }

    /**
     * Ellipse arc
     */
    private void parseEllipseArc(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Ellipse definition followed by start and end direction vectors, each as an x and y VDC
        // pair.
        CGMPoint centerPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint firstConjugateDiameterPoint = PrimitiveDataReader.getP(dis,
                attributes);
        CGMPoint secondConjugateDiameterPoint = PrimitiveDataReader.getP(dis,
                attributes);
        float firstVectorX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float firstVectorY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondVectorX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondVectorY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

        this.driver.ellipticalArc(centerPoint, firstConjugateDiameterPoint,
                secondConjugateDiameterPoint, firstVectorX, firstVectorY,
                secondVectorX, secondVectorY);
    }

    /**
     * Ellipse arc close
     */
    private void parseEllipseArcClose(final DataInputStream dis, final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Same layout as the open elliptical arc, with a 16-bit closing flag at the end.
        CGMPoint centerPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint firstConjugateDiameterPoint = PrimitiveDataReader.getP(dis, attributes);
        CGMPoint secondConjugateDiameterPoint = PrimitiveDataReader.getP(dis, attributes);
        float firstVectorX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float firstVectorY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondVectorX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondVectorY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

        int finalFlag = PrimitiveDataReader.getSI(dis,
                (short) 16, attributes);

        this.driver.ellipticalArcClose(centerPoint,
                firstConjugateDiameterPoint, secondConjugateDiameterPoint,
                firstVectorX, firstVectorY, secondVectorX, secondVectorY,
                finalFlag);
    }

    /**
     * Circular arc centre reversed
     */
    private void parseCircularArcCentreReversed(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes)
            throws Exception {

        // Same data layout as the centre arc; only the driver call differs.
        CGMPoint center = PrimitiveDataReader.getP(dis, attributes);
        float firstDirectionX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float firstDirectionY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondDirectionX = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float secondDirectionY = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);
        float radius = PrimitiveDataReader.getVDC(dis, attributes.VDC_TYPE, attributes);

        this.driver.circularArcCentreReversed(center, firstDirectionX,
                firstDirectionY, secondDirectionX, secondDirectionY, radius);
    }

    /**
     * Connecting edge
     */
    private void parseConnectingEdge(final DataInputStream dis,
            final CGMAttributes attributes) throws Exception {
        // This element carries no data, so nothing is read; positioning is left to endElement in
        // parseElement.
        this.driver.connectingEdge();
    }

    /**
     * Non uniform BSpline
     */
    private void parseNonUniformRationalBSpline(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {

        // Blending function degree
        int blendingDegree = PrimitiveDataReader.getSI(dis, attributes.INTEGER_PRECISION, attributes);

        // Number of control points
        int controlPointNumber = PrimitiveDataReader.getSI(dis, attributes.INTEGER_PRECISION, attributes);

        // List of control points
        List controlPoints = new List(controlPointNumber);
        // One point is read per control point, so the count must match the data or later fields
        // are misread.
        for (int i = 0; i < controlPointNumber; i++) {
            controlPoints.addElement(PrimitiveDataReader.getP(dis, attributes));
        }

        // Knot sequence
        float[] knots = new float[controlPointNumber + blendingDegree];
        // Reads controlPointNumber + blendingDegree knot values: 4 control points with degree 3
        // give 7 knots.
        for (int i = 0; i < (controlPointNumber + blendingDegree); i++) {
            knots[i] = PrimitiveDataReader.getR(dis, attributes);
        }

        // Knot factor
        float knotFactor = PrimitiveDataReader.getR(dis, attributes);

        // Knot offset
        float knotOffset = PrimitiveDataReader.getR(dis, attributes);

        // Table of rational factors
        float[] rationalFactor = new float[controlPointNumber];
        // One rational weight per control point, read after the knot factor and offset.
        for (int i = 0; i < controlPointNumber; i++) {
            rationalFactor[i] = PrimitiveDataReader.getR(dis, attributes);
        }

        this.driver.nurbs(blendingDegree, controlPoints, knots, knotFactor,
                knotOffset, rationalFactor);
    }

    /**
     * Polybezier
     */
    private void parsePolybezier(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse, final byte lastPartitionFlag)
            throws Exception {
        // The continuity indicator is read first at index precision, and its bytes count toward
        // the point reader's limit because that limit is measured from the element start.
        int best_index = PrimitiveDataReader.getSI(dis, attributes.INDEX_PRECISION, attributes);
        int numberOfVertex = this.getListOfPoints(dis, elementLength, attributes, indexBeforeParse, lastPartitionFlag);
        this.driver.polybezier(best_index, this.vertex, numberOfVertex);
    }

    /**
     * Bitonal tile
     */
    private void parseBitonalTile(final DataInputStream dis,
            final short elementLength, final CGMAttributes attributes,
            final long indexBeforeParse,
            byte lastPartitionFlagForMultipart) throws Exception {

        // Gets the description
        int index = PrimitiveDataReader.getIX(dis, attributes);
        // The header (an index, an integer, two colours and the tile name) comes before the tile
        // data, and everything after it in the partition is raw tile bytes.
        int i = PrimitiveDataReader.getI(dis, attributes);
        CGMColor color0 = PrimitiveDataReader.getCO(dis, attributes);
        CGMColor color1 = PrimitiveDataReader.getCO(dis, attributes);
        String tileName = PrimitiveDataReader.getS(dis, attributes);

        // Gets compressed data
        long leftDataLength = elementLength
                - (attributes.indexOfReadDatas - indexBeforeParse);
        // The buffer is at least 128000 bytes, or the remaining length if larger, so the first
        // partition always fits.
        long length = 128000;

        // Size of the buffer (change it to optimize the speed)
        if (length < leftDataLength) {
            length = leftDataLength;
        }
        byte[] compressedData = new byte[(int) length];
        int index2 = 0;

        // Raw readByte calls do not advance indexOfReadDatas, so the stream position is set
        // explicitly at the end of the method instead.
        while (index2 < leftDataLength) {
            compressedData[index2++] = dis.readByte();
        }

        // Read the O_PAD if necessary
        if ((elementLength % 2) != 0) {
            dis.skipBytes(1);
        }

        // Gets multi parts data
        while (lastPartitionFlagForMultipart == 1) {
            int intBuffer = PrimitiveDataReader.readWord(dis, attributes);
            lastPartitionFlagForMultipart = (byte) ((intBuffer & 0x8000) >> 15);
            short chunkLength = (short) (intBuffer & 0x7fff);

            // Increase the data buffer is needed
            if (length < (chunkLength + index2)) {
                while (length < (chunkLength + index2)) {
                    length = 2 * length;
                }
                // Increase buffer size
                byte[] tmpTab = new byte[(int) length];
                System.arraycopy(compressedData, 0, tmpTab, 0, index2);
                compressedData = tmpTab;
            }

            // New data
            for (int newIndex = 0; newIndex < chunkLength; newIndex++) {
                compressedData[index2++] = dis.readByte();
            }

            // Read the O_PAD if necessary
            if ((chunkLength % 2) != 0) {
                dis.skipBytes(1);
            }
        }

        // Trims the buffer
        byte[] tmpTab = new byte[index2];
        // Copies to an array of exactly the bytes received so the driver gets no unused tail.
        System.arraycopy(compressedData, 0, tmpTab, 0, index2);
        compressedData = tmpTab;

        this.driver.bitonalTile(index, i, color0.getColor(),
                color1.getColor(), tileName, compressedData);

        // Releases the colors
        color0.dispose();
        // Both colours are disposed only after the driver call, because getColor results are
        // passed into it.
        color0 = null;
        color1.dispose();
        color1 = null;

        // Very large array !
        compressedData = null;

        // Goes to the next index
        attributes.indexOfReadDatas = indexBeforeParse + elementLength;
    }

    /**
     * Expands one partition of bitonal tile data, one bit per pixel, into
     * RGB pixels.
     */
    private int parsePartitionOfBitonalTileCompression5(final DataInputStream dis,
            final short elementLength,
            final CGMAttributes attributes,
            final long indexBeforeParse,
            final byte[] bitmap,
            int indexPos,
            final Color color0,
            final Color color1) throws Exception {

        // Expands each data byte into 8 pixels, most significant bit first: a set bit takes color1
        // and a clear bit takes color0, 3 bytes each, so one input byte fills 24 output bytes. For
        // a byte with bits 1010 0000 the pixels are color1, color0, color1, then five of color0.
        long actualIndex = attributes.indexOfReadDatas;
        long leftDataLength = elementLength - (actualIndex - indexBeforeParse);

        while (leftDataLength > 0) {
            int pix = dis.readByte();
            attributes.indexOfReadDatas++;

            for (int k = 7; k > -1; k--) {
                // The mask isolates bit k before shifting, so bit 7 of a negative signed byte
                // still yields 1.
                int bn = (pix & (1 << k)) >> k;
                if (bn == 0) {
                    bitmap[indexPos++] = (byte) color0.getRed();
                    bitmap[indexPos++] = (byte) color0.getGreen();
                    bitmap[indexPos++] = (byte) color0.getBlue();
                } else {
                    bitmap[indexPos++] = (byte) color1.getRed();
                    bitmap[indexPos++] = (byte) color1.getGreen();
                    bitmap[indexPos++] = (byte) color1.getBlue();
                }
            }

            actualIndex = attributes.indexOfReadDatas;
            leftDataLength = elementLength - (actualIndex - indexBeforeParse);
        }

        // Read the O_PAD if necessary
        if ((elementLength % 2) != 0) {
            dis.skipBytes(1);
        }

        // Returns the next write position in the bitmap so a later partition can continue from
        // where this one stopped.
        return indexPos;
    }
}
