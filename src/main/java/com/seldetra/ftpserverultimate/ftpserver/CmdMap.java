/*
 * Pairs an FTP command name with the Class that implements it; both fields can be replaced through
 * setters after construction.
 */
package com.seldetra.ftpserverultimate.ftpserver;

public class CmdMap {
    protected Class cmdClass;
    String name;

    public CmdMap(String name, Class cmdClass) {
        this.name = name;
        this.cmdClass = cmdClass;
    }

    public Class getCommand() {
        return this.cmdClass;
    }

    public String getName() {
        return this.name;
    }

    public void setCommand(Class cmd) {
        this.cmdClass = cmd;
    }

    public void setName(String string) {
        this.name = string;
    }
}
