/*
 * Holds a name plus an optional raw block of CRLF-separated header lines, and looks up one
 * header's value from that block. The value and weight fields are never assigned by the
 * constructors shown.
 */
package unnamed;

public class HeaderBlock {
    private String headers = null;
    private String name = null;
    private String value = null;
    private double weight = 0;

    public HeaderBlock(String name){
        this.name = name;
    }

    public HeaderBlock(String name, String headers){
        this.name = name;
        this.headers = headers;
    }

    public String getName(){
        return this.name;
    }

    /**
     * The match is case-sensitive and needs exactly "Name: " with one space. For example, headers
     * "A: 1\r\nB: 2" with name "B" yield "2". The result is null when no line matches or the
     * headers are null or empty.
     */
    public String getHeader(String headerName){
        String ret = null;
        if(this.headers == null || this.headers.isEmpty()) return ret;
        String headerPrefix = headerName + ": ";
        String[] segs = this.headers.split("\r\n");
        for(String seg : segs){
            if(seg.startsWith(headerPrefix)){
                ret = seg.substring(headerPrefix.length());
                return ret;
            }
        }
        return ret;
    }

    public String getValue(){
        return this.value;
    }

}
