RAC control02.ctl (stand-in database file)
